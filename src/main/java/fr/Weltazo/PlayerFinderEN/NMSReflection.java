/*
 * Finds classes by a name pattern, then finds a method, constructor or field in them, opens it to
 * access and wraps it in a small accessor. Every lookup and every later call goes through reflect,
 * so callers only ever see unchecked exceptions. VERSION is computed once, when the class first
 * loads, from the server object Bukkit already holds, so a server must be set before anything
 * touches this class.
 */
package fr.Weltazo.PlayerFinderEN;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Reaches the server's version-named classes. In a class name, "{nms}" stands for
 * net.minecraft.server.<version> and "{cb}" for org.bukkit.craftbukkit.<version>, the version being
 * the last part of the running server's package, such as v1_8_R3. A failed lookup or call throws
 * an IllegalStateException that keeps its cause.
 */
public class NMSReflection
{
	
	/**
	 * The greedy pattern deletes everything up to the last dot: org.bukkit.craftbukkit.v1_8_R3
	 * becomes v1_8_R3.
	 */
	private static final String VERSION = Bukkit.getServer().getClass().getPackage().getName().replaceAll(".*\\.", "");
	
	private interface Reflective<T>
	{
		T get() throws ReflectiveOperationException;
	}
	
	/**
	 * Only ReflectiveOperationException is wrapped. A RuntimeException thrown by the action passes
	 * through unchanged.
	 */
	private static <T> T reflect(Reflective<T> action)
	{
		try
		{
			return action.get();
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Returns the same object it was given, so a lookup can be opened and wrapped in one
	 * expression.
	 */
	private static <T extends AccessibleObject> T accessible(T member)
	{
		member.setAccessible(true);
		return member;
	}
	
	public static Class<?> getClass(String name)
	{
		// "{cb}.entity.CraftPlayer" gives org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer.
		// Class.forName also initialises the class it finds.
		return reflect(() -> Class.forName(name.replace("{nms}", "net.minecraft.server." + VERSION)
				.replace("{cb}", "org.bukkit.craftbukkit." + VERSION)));
	}
	
	public static MethodAccessor getMethodAccessor(String className, String name, Class<?>... params)
	{
		return getMethodAccessor(getClass(className), name, params);
	}
	
	public static MethodAccessor getMethodAccessor(Class<?> clazz, String name, Class<?>... params)
	{
		// getDeclaredMethod searches only clazz itself, not its superclasses, and the parameter
		// types must match exactly.
		return new MethodAccessor(accessible(reflect(() -> clazz.getDeclaredMethod(name, params))));
	}
	
	public static ConstructorAccessor getConstructorAccessor(String className, Class<?>... params)
	{
		// Like getDeclaredMethod, getDeclaredConstructor and getDeclaredField ignore inherited
		// members, so className must name the class that declares them.
		return new ConstructorAccessor(accessible(reflect(() -> getClass(className).getDeclaredConstructor(params))));
	}
	
	public static FieldAccessor getFieldAccessor(String className, String name)
	{
		return new FieldAccessor(accessible(reflect(() -> getClass(className).getDeclaredField(name))));
	}
	
	public static class MethodAccessor
	{
		
		private final Method method;
		
		MethodAccessor(Method method) { this.method = method; }
		
		/**
		 * target is ignored for a static method. An exception thrown by the method itself arrives
		 * as an InvocationTargetException, so here it becomes an IllegalStateException whose cause
		 * is that InvocationTargetException.
		 */
		public Object invoke(Object target, Object... args) { return reflect(() -> method.invoke(target, args)); }
		
		public Class<?> getReturnType() { return method.getReturnType(); }
		
	}
	
	public static class ConstructorAccessor
	{
		
		private final Constructor<?> constructor;
		
		ConstructorAccessor(Constructor<?> constructor) { this.constructor = constructor; }
		
		public Object newInstance(Object... args) { return reflect(() -> constructor.newInstance(args)); }
		
	}
	
	public static class FieldAccessor
	{
		
		private final Field field;
		
		FieldAccessor(Field field) { this.field = field; }
		
		/**
		 * target may be null only for a static field.
		 */
		public Object get(Object target) { return reflect(() -> field.get(target)); }
		
		public Class<?> getType() { return field.getType(); }
		
	}
	
}
