// Stand-in for the game's native library (a game engine, not rebuilt): the shadows beside this
// file implement its native methods by printing each call with its arguments and keeping it here.
package com.galvarex.shadows;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {

  /** Each native call so far, as name(arguments), in order. */
  public static final List<String> calls = new ArrayList<String>();

  /** The name of the thread that made each call of calls. */
  public static final List<String> threads = new ArrayList<String>();

  static synchronized void record(String name, Object... args) {
    StringBuilder call = new StringBuilder(name).append('(');
    for (int i = 0; i < args.length; i++)
      call.append(i == 0 ? "" : ", ").append(args[i]);
    call.append(')');
    calls.add(call.toString());
    threads.add(Thread.currentThread().getName());
    System.out.println("native: " + call + " on " + Thread.currentThread().getName());
  }

  /** Forgets the calls so far. */
  public static synchronized void clear() {
    calls.clear();
    threads.clear();
  }
}
