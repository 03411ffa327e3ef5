/*
 * Draws a random list index different from the current one by retrying.
 */
package com.neusoft.qdmusicplayer.utils;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtils {

    private static Random random = new Random();

    public static int getRandomNum(int currentPlayId, int playListSize) {

        boolean flag = false;
        int randomNum = 0;
        // Retries until the draw differs; nextInt needs playListSize above 0, and with size 1 and
        // id 0 no other value exists.
        while (!flag) {
            randomNum = random.nextInt(playListSize);
            if (currentPlayId != randomNum) {
                flag = true;
            }
        }
        return randomNum;
    }
}
