/*
 * Models an order consultation: its lid, product title, detail URL, date and question text, plus
 * an optional ConsulationAnswer holding the replier's username, date and text. Every string field
 * starts empty, and each setter passes its value through StringUtil.nullToEmpty, so the getters
 * return that helper's result instead of the raw input.
 */
package com.torbelio.android.lastminute.bean.user;

import com.rentalor.util.StringUtil;

/**
 * <p>
 * description -- 订单咨询信息实体
 * </p>
 */

public class ConsultationInfo {

    private String lid = "";
    private String product_title = "";
    private String detail_url = "";
    private String date = "";
    private String content = "";
    /**
     * Starts as null and is stored as given, so callers must check it before reading the answer's
     * fields; null means setAnswer was never called or was called with null.
     */
    private ConsulationAnswer answer;


    public String getLid()
    {
        return lid;
    }

    public void setLid(String lid)
    {
        this.lid = StringUtil.nullToEmpty(lid);
    }

    public String getProduct_title()
    {
        return product_title;
    }

    public void setProduct_title(String product_title)
    {
        this.product_title = StringUtil.nullToEmpty(product_title);
    }

    public String getDetail_url()
    {
        return detail_url;
    }

    public void setDetail_url(String detail_url)
    {
        this.detail_url = StringUtil.nullToEmpty(detail_url);
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = StringUtil.nullToEmpty(date);
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = StringUtil.nullToEmpty(content);
    }

    public ConsulationAnswer getAnswer()
    {
        return answer;
    }

    public void setAnswer(ConsulationAnswer answer)
    {
        this.answer = answer;
    }

    /**
     * Static nested, so an answer can be built and filled without a ConsultationInfo instance and
     * then attached through setAnswer.
     */
    public static class ConsulationAnswer {

        private String username = "";
        private String date = "";
        private String content = "";

        public String getUsername()
        {
            return username;
        }

        public void setUsername(String username)
        {
            this.username = StringUtil.nullToEmpty(username);
        }

        public String getDate()
        {
            return date;
        }

        public void setDate(String date)
        {
            this.date = StringUtil.nullToEmpty(date);
        }

        public String getContent()
        {
            return content;
        }

        public void setContent(String content)
        {
            this.content = StringUtil.nullToEmpty(content);
        }
    }
}
