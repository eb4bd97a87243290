// Stand-in for Minecraft: translation key and arguments, resolved through Language.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    /**
     * Minecraft rejects letters other than s and out-of-range indexes; here they pass.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([a-z%])");

    // %s, %d and %n$s take the next (or the n-th) argument; a component argument shows its own text.
    @Override
    public String text() {
        Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key));
        int[] next = {0};
        return m.replaceAll(r -> {
            if (r.group(2).equals("%")) return "%";
            int i = r.group(1) != null ? Integer.parseInt(r.group(1)) - 1 : next[0]++;
            Object arg = i >= 0 && i < args.length ? args[i] : "";
            return Matcher.quoteReplacement(arg instanceof FormattedText t ? t.getString() : String.valueOf(arg));
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }
}
