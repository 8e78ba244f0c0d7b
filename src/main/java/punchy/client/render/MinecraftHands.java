/*
 * Renders the vanilla first-person arm under a caller-supplied arm matrix. The top of the pose
 * stack is replaced with that matrix multiplied by the inverse of vanilla's fixed arm transform
 * for that side, and the normal matrix is rebuilt to match. The inverses are built once from
 * restFit, which mirrors the side-dependent offsets and angles for the left arm. Arm overlays are
 * drawn afterwards with the same pose and normal matrices.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import punchy.compat.EmfHands;
import punchy.mixin.client.accessor.ItemInHandRendererInvoker;

/**
 * Vanilla first-person arm renderer placed inside our arm animation matrix.
 * <p>
 * To render a vanilla arm we paste the animation matrix onto vanilla's {@code renderPlayerArm} and undo
 * the fixed vanilla transform baked into its vertices. That undo is the inverse of the rest transform
 * for each arm ({@link #restFit}).
 */
public final class MinecraftHands {

	private MinecraftHands() {
	}

	/** Draws a vanilla arm through {@code armMatrix}. */
	public static void draw(PoseStack poseStack, MultiBufferSource vertices, int light, HumanoidArm hand, Matrix4f armMatrix) {
		// A copy is made first because JOML's mul changes the matrix it is called on, which would
		// otherwise alter the caller's armMatrix.
		Matrix4f pose = new Matrix4f(armMatrix).mul(hand == HumanoidArm.LEFT ? LEFT : RIGHT);
		Matrix3f normal = normalOf(pose);
		poseStack.m_85836_();
		// The top entry is overwritten rather than multiplied, so anything the caller pushed
		// earlier has no effect on the arm; the pop in finally restores it.
		poseStack.m_85850_().m_252922_().set(pose);
		poseStack.m_85850_().m_252943_().set(normal);
		// The EmfHands flag is on only for the vanilla arm call and is cleared in finally even if
		// rendering throws.
		EmfHands.drawing(true);
		try {
			ItemInHandRenderer renderer = Minecraft.m_91087_().m_91290_().m_234586_();
			((ItemInHandRendererInvoker) renderer).punchy$renderPlayerArm(poseStack, vertices, light, 0, 0, hand);
		} finally {
			EmfHands.drawing(false);
			poseStack.m_85849_();
		}
		ArmOverlays.draw(poseStack, vertices, light, hand, pose, normal);
	}

	/** Re-derives {@code poseStack}'s normal matrix from its current pose matrix. */
	static void fixNormal(PoseStack poseStack) {
		poseStack.m_85850_().m_252943_().set(normalOf(poseStack.m_85850_().m_252922_()));
	}

	private static Matrix3f normalOf(Matrix4f pose) {
		// The cube-root factor divides out uniform scale from the normal matrix.
		Matrix3f normal = pose.normal(new Matrix3f());
		// A pose scaled uniformly by 2 gives a normal matrix of 0.5 on the diagonal, with
		// determinant 0.125 and cube root 0.5; dividing by it gives the identity. A singular pose
		// keeps the matrix as it is, which avoids dividing by zero.
		float scale = (float) Math.cbrt(Math.abs(normal.determinant()));
		return scale > 0 ? normal.scale(1 / scale) : normal;
	}

	/** Vanilla's fixed first-person arm transform for a side. */
	static Matrix4f rest(HumanoidArm hand) {
		return restFit(hand == HumanoidArm.LEFT);
	}

	// Inverses of the fixed vanilla first-person arm transform for each side.
	private static final Matrix4f RIGHT = restFit(false).invert();
	private static final Matrix4f LEFT = restFit(true).invert();

	private static Matrix4f restFit(boolean left) {
		// s flips the X translations and the Y and Z rotation angles for the left arm, while the
		// 200-degree X rotation and the Y and Z translations are shared by both sides.
		float s = left ? -1 : 1;

		return new Matrix4f()
				.translate(s * 0.64000005f, -0.6f, -0.71999997f)
				.rotate(new Quaternionf().rotationY((float) Math.toRadians(s * 45.0f)))
				.translate(s * -1.0f, 3.6f, 3.5f)
				.rotate(new Quaternionf().rotationZ((float) Math.toRadians(s * 120.0f)))
				.rotate(new Quaternionf().rotationX((float) Math.toRadians(200.0f)))
				.rotate(new Quaternionf().rotationY((float) Math.toRadians(s * -135.0f)))
				.translate(s * 5.6f, 0.0f, 0.0f)
				.translate(s * -5.0f / 16.0f, 0.125f, 0.0f)
				.rotate(new Quaternionf().rotationZ(s * 0.1f));
	}
}
