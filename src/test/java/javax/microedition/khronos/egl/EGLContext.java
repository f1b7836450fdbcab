package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in: Robolectric leaves this class to the parent class loader, where the real one needs
 * native code. Its EGL answers true and offers one config, so AndroidApplication's GL check passes.
 */
public abstract class EGLContext {

	public static EGL getEGL() {
		return (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class[] {EGL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
				return method.getReturnType() == boolean.class ? true : null;
			});
	}

	public abstract GL getGL();
}
