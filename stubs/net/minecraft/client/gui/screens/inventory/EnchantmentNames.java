// Stand-in for Minecraft: seeded random rune words for enchanting offers.
package net.minecraft.client.gui.screens.inventory;

import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.FormattedText;

public class EnchantmentNames {
    private static final EnchantmentNames INSTANCE = new EnchantmentNames();
    private static final String[] WORDS = ("arca vel tor sunda mira olek fen dura quin hast lumo pell rask "
            + "tiva orno brel cand eshu golm yarr ise nek voss ulda").split(" ");
    private final Random random = new Random();

    public static EnchantmentNames getInstance() {
        return INSTANCE;
    }

    public void initSeed(long seed) {
        random.setSeed(seed);
    }

    public FormattedText getRandomName(Font font, int maxWidth) {
        StringBuilder name = new StringBuilder();
        int words = random.nextInt(2) + 3;
        for (int i = 0; i < words; i++) {
            String word = WORDS[random.nextInt(WORDS.length)];
            String next = name.isEmpty() ? word : name + " " + word;
            if (font.width(next) > maxWidth) break;
            name.setLength(0);
            name.append(next);
        }
        // Plain text here, where Minecraft styles the name in its alternate rune font.
        return FormattedText.of(name.toString());
    }
}
