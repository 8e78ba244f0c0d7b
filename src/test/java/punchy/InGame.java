/*
 * Runs each test method the way the game runs the mod: in a fresh game class loader of the
 * stand-in launcher, with the mixins applied and every static state new.
 */
package punchy;

import java.lang.reflect.Method;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

import host.Launcher;

public final class InGame implements InvocationInterceptor {
    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                    ExtensionContext extensionContext) throws Throwable {
        invocation.skip();
        Launcher.run(context.getTargetClass(), context.getExecutable().getName());
    }
}
