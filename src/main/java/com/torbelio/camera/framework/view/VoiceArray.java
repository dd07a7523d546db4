/*
 * Keeps the last ten volume grades in a static ring buffer; add overwrites the oldest slot and
 * getSum totals all ten.
 */
package com.torbelio.camera.framework.view;

public class VoiceArray {
    public static int[] grades = new int[10];
    public static int index = 0;

    public static  void add(int i) {
        if (index==10){
            index=0;
        }
        grades[index++] = i;
    }

    public static int getSum() {
        int sum = 0;
        for (int i = 0; i < 10; i++) {
            sum += grades[i];
        }
        return sum;
    }
}
