// Stand-in for brigadier's ArgumentType, not the real class.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Where this argument, starting at pos, ends in the line. */
    int end(String line, int pos);
}
