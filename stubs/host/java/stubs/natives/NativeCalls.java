package stubs.natives;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's native library (the C++ side behind every {@code native} method, not part
 * of this project): the Robolectric shadows in this package answer as the game would and record each
 * call they receive here, as "name(arg, arg)", for tests and the start command to read.
 */
public final class NativeCalls {

	public static final List<String> calls = new CopyOnWriteArrayList<>();

	static void record(String name, Object... args) {
		List<String> parts = new ArrayList<>();
		for (Object arg : args) {
			parts.add(arg instanceof byte[] ? new String((byte[]) arg) : String.valueOf(arg));
		}
		calls.add(name + "(" + String.join(", ", parts) + ")");
	}

	/** The recorded calls whose text starts with the prefix, oldest first. */
	public static List<String> named(String prefix) {
		List<String> found = new ArrayList<>();
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}
}
