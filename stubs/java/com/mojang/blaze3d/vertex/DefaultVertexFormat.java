/*
 * Stand-in for Minecraft 1.20.1's DefaultVertexFormat, not the product: the entity vertex layout.
 */
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
}
