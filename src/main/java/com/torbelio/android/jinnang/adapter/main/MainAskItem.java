/*
 * Holds one question of the home ask tab as plain fields with getters and setters.
 * MainPostAskRvAdapter uses getItemIType as the view type, so the value 37 decides which provider
 * binds the row. Answer and Name are small nested holders: one for the featured answer, the other
 * for each tag or category name.
 */
package com.torbelio.android.jinnang.adapter.main;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.List;

/**
 * A question of the home ask tab (view type 37): its title, the featured answer, tags and categories, and the page
 * that opens it.
 */
public class MainAskItem implements IMainPostItem {
    private String id;
    private String title;
    /**
     * Only one answer is kept per question, with its info and author strings.
     */
    private Answer answer;
    private List<Name> tags;
    /**
     * Tags and categories share the Name holder, each entry carrying a single name string; either
     * list stays null until it is set.
     */
    private List<Name> categorys;
    private String appview_url;

    @Override
    public int getItemIType() {
        return 37;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public List<Name> getTags() {
        return tags;
    }

    public void setTags(List<Name> tags) {
        this.tags = tags;
    }

    public List<Name> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<Name> categorys) {
        this.categorys = categorys;
    }

    public String getAppview_url() {
        return appview_url;
    }

    public void setAppview_url(String appview_url) {
        this.appview_url = appview_url;
    }

    public static class Answer {
        private String info;
        private String author;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }

    public static class Name {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
