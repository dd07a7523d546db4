/*
 * Holds one hump's position, colour and length, plus a height that changes each time it is read.
 * While maxAmplitude is above 0 the height climbs by prgress per read. Once the height reaches the
 * peak, maxAmplitude is cleared and the height falls by prgress until it is 0 or less.
 */
package com.torbelio.camera.framework.widget;

public class Wave {
    private int startX;
    private String waveColor;
    private int currenHeight = 0;
    private int maxAmplitude;
    private int prgress = 3;
    private int waveLength;

    /**
     * Example: setMaxAmplitude(45) gives a step of 3, so reads return 3, 6 … 45, then 42 down to
     * 0. A peak below 15 gives a step of 0, and the height never moves.
     */
    public int getCurrenHeight() {
        if (maxAmplitude > 0) {
            if (currenHeight < maxAmplitude) {
                currenHeight += prgress;
            } else {
                maxAmplitude = 0;
                currenHeight -= prgress;
            }
        } else {
            if (currenHeight > 0) {
                currenHeight -= prgress;
            }
        }
        return currenHeight;
    }

    public void setCurrenHeight(int currenHeight) {
        this.currenHeight = currenHeight;
    }

    public int getStartX() {
        return startX;
    }

    public String getWaveColor() {
        return waveColor;
    }

    public void setWaveColor(String waveColor) {
        this.waveColor = waveColor;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getMaxAmplitude() {
        return maxAmplitude;
    }

    public void setMaxAmplitude(int maxAmplitude) {
        this.maxAmplitude = maxAmplitude;
        // The step is one fifteenth of the peak, using integer division.
        prgress = this.maxAmplitude / 15;
    }

    public int getPrgress() {
        return prgress;
    }

    public void setPrgress(int prgress) {
        this.prgress = prgress;
    }

    public int getWaveLength() {
        return waveLength;
    }

    public void setWaveLength(int waveLength) {
        this.waveLength = waveLength;
    }
}
