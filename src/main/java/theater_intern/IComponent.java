package theater_intern;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import theater.Actor;

/**
 * Internal view of an actor: its attributes and its commands, reached by reflection.
 */
public class IComponent {

	private Actor actor;

	private IComponent(Actor actor) {
		this.actor = actor;
	}

	public static IComponent getIComp(Actor actor) {
		return new IComponent(actor);
	}

	/**
	 * Copies the instance fields of the other actor by name, skipping those that do not fit
	 * (the two classes may come from different class loaders).
	 * 
	 * @param other	the actor to copy from
	 */
	public void copyAttributes(IComponent other) {
		// The walk goes from the actor's class up to Actor inclusive, so the fields of Object are
		// never visited.
		for (Class<?> c = actor.getClass(); Actor.class.isAssignableFrom(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// A name is looked up through the other's whole class chain, so a shadowed name
				// maps to the most derived field declared with it.
				Field from = getField(other.actor.getClass(), f.getName());
				// A field missing from the other actor, or static on either side, is left
				// unchanged.
				if (from == null || Modifier.isStatic(f.getModifiers())
						|| Modifier.isStatic(from.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					from.setAccessible(true);
					// If the value does not fit the field's type, set throws and the field keeps
					// its old value.
					f.set(actor, from.get(other.actor));
				} catch (Exception e) {
					// does not fit
				}
			}
		}
	}

	/**
	 * Returns the field declared nearest to c in its class chain, or null if there is none.
	 */
	private static Field getField(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/**
	 * Returns the commands of the actor: the no-parameter void methods its class declares,
	 * except main.
	 * 
	 * @return the names of the commands, sorted
	 */
	public List<String> getCommands() {
		List<String> commands = new ArrayList<String>();
		// getDeclaredMethods skips inherited methods such as setLocation, but includes private
		// ones. A name appears only once, because only the no-parameter form counts.
		for (Method m : actor.getClass().getDeclaredMethods()) {
			if (m.getParameterCount() == 0 && m.getReturnType() == void.class
					&& !m.isSynthetic() && !m.getName().equals("main")) {
				commands.add(m.getName());
			}
		}
		// Sorting keeps the button order stable whatever order reflection returns.
		Collections.sort(commands);
		return commands;
	}

	/**
	 * Performs a command of the actor; an exception of the command is thrown on.
	 * 
	 * @param command	the name of the command
	 */
	public void perform(String command) {
		try {
			// Only a no-parameter method declared in the actor's own class is found; any other
			// name throws NoSuchMethodException, wrapped.
			Method m = actor.getClass().getDeclaredMethod(command);
			m.setAccessible(true);
			m.invoke(actor);
		} catch (InvocationTargetException e) {
			// Unchecked causes are rethrown as they are, so callers see the command's own
			// exception; checked causes are wrapped.
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
