/*
 * Holds one in-memory word list for prefix completion. The first getInstance reads the stream
 * fully, trimming each line and dropping blank ones. complete then scans the list front to back,
 * so matches keep the stream's order.
 */
package com.allania.emoji.english.Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Word list read once from a stream of one word a line, most frequent first.
 */
public final class DictionaryModels {
    private static DictionaryModels instance;
    private final List<String> words = new ArrayList<>();

    private DictionaryModels(InputStream in) {
        // Closing the reader also closes the caller's stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    words.add(line);
                }
            }
        } catch (IOException e) {
            // On a read error the words read so far are kept.
            e.printStackTrace();
        }
    }

    public static synchronized DictionaryModels getInstance(InputStream in) {
        // Later calls return this list and never read their own stream.
        if (instance == null) {
            instance = new DictionaryModels(in);
        }
        return instance;
    }

    /**
     * A new modifiable list of the words that start with the prefix, in the file's order.
     */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<>();
        for (String word : words) {
            // Matching is case-sensitive, and an empty prefix matches every word.
            if (word.startsWith(prefix)) {
                result.add(word);
            }
        }
        return result;
    }
}
