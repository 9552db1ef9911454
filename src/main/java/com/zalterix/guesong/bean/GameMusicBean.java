/*
 * One song-guessing round: a flag for showing an interstitial after the answer, and a nested Music
 * with the audio URL, three choice labels and the index of the right choice.
 */
package com.zalterix.guesong.bean;

/**
 * 一道猜歌题：歌曲和三个选项
 */
public class GameMusicBean {

    private int answerPopScreen;//	int	答题后是否弹插屏（1：是）
    private Music music;//	Object	歌曲

    public int getAnswerPopScreen() {
        return answerPopScreen;
    }

    public Music getMusic() {
        return music;
    }

    public static class Music {

        private String id;//	String	歌曲id
        private String url;//	String	歌曲地址
        private String item1;//	String	选项1
        private String item2;//	String	选项2
        private String item3;//	String	选项3
        private int idx;//	int	正确选项下标（0~2）

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }

        public String getItem3() {
            return item3;
        }

        /**
         * Counts from 0, so idx 2 points at item3 and idx 0 at item1.
         */
        public int getIdx() {
            return idx;
        }
    }
}
