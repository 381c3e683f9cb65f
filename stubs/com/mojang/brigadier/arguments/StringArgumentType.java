// Stand-in for brigadier's StringArgumentType, not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;
    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public int end(String line, int pos) {
        int space = line.indexOf(' ', pos);
        // Unlike brigadier, word() here accepts any character before a space.
        return greedy || space < 0 ? line.length() : space;
    }
}
