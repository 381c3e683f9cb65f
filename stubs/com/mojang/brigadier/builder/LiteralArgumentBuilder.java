// Stand-in for brigadier's LiteralArgumentBuilder, not the real class.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;
    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    @Override protected int parse(String line, int pos, Map<String, Object> arguments) {
        // A bare prefix matches here; brigadier also needs a space or the end after the literal.
        return line.startsWith(literal, pos) ? pos + literal.length() : -1;
    }
}
