/*
 * Stamps three empty files in a JUnit temporary folder with distinct modification times and checks
 * that sorting them with LastModifiedComparator puts them in ascending time order.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The order the menu lists animatronic files in before it turns it round: oldest first. */
class LastModifiedComparatorTest {

    @Test
    void filesAreOrderedFromTheOldest(@TempDir Path folder) throws IOException {
        File newest = Files.createFile(folder.resolve("newest.yml")).toFile();
        File oldest = Files.createFile(folder.resolve("oldest.yml")).toFile();
        File middle = Files.createFile(folder.resolve("middle.yml")).toFile();
        // The times are fixed and set after creation, so the outcome does not depend on when the
        // files were made or on the file system's timestamp resolution.
        oldest.setLastModified(1_000_000L);
        middle.setLastModified(2_000_000L);
        newest.setLastModified(3_000_000L);

        File[] files = {newest, oldest, middle};
        Arrays.sort(files, new LastModifiedComparator());

        assertArrayEquals(new File[]{oldest, middle, newest}, files);
    }
}
