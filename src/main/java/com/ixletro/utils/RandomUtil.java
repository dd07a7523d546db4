package com.ixletro.utils;

import java.util.Random;

/**
 * Random numbers.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** A number from 0 to bound - 1. */
    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }
}
