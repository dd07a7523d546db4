package com.torbelio.android.jinnang.activity.dest;

/**
 * The places of a city's place lists.
 */
public class NewPoiList {

    /** One place: names, photo, score and whether the signed-in user plans to go (1) or not. */
    public static class EntryEntity {
        private int id;
        private String chinesename;
        private String englishname;
        private String photo;
        private String grade;
        private int planto;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChinesename() {
            return chinesename;
        }

        public void setChinesename(String chinesename) {
            this.chinesename = chinesename;
        }

        public String getEnglishname() {
            return englishname;
        }

        public void setEnglishname(String englishname) {
            this.englishname = englishname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getPlanto() {
            return planto;
        }

        public void setPlanto(int planto) {
            this.planto = planto;
        }

        public boolean isPlanto() {
            return planto == 1;
        }

        public void setPlanto(boolean planto) {
            this.planto = planto ? 1 : 0;
        }
    }
}
