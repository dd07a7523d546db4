/*
 * Holds one consultation record: the asked product's title and location, the question text, its
 * date, an id, and an optional nested answer with its author, date and text. Every string field
 * starts as an empty string, and each string setter passes its argument through
 * TextUtil.filterNull before storing it. The answer object gets no such handling and stays as
 * given.
 */
package com.torbelio.android.lastminute.bean;

import com.rentalor.util.TextUtil;

/**
 * 咨询记录and反馈
 */
public class ConsultationInfo{

    
    private String product_title="";//追问商品名称
    private String detail_url="";//追问商品位置
    private String date="";//追问发起被回复时间
    private String content="";//追问内容
    private String lid = "";//详情
    /**
     * Null until setAnswer is called, so readers need to check it before use.
     */
    private ConsulationAnswer answer;
    
    
    public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = TextUtil.filterNull(lid);
	}
	public String getProduct_title() {
        return product_title;
    }
    public void setProduct_title(String product_title) {
        this.product_title = TextUtil.filterNull(product_title);
    }
    public String getDetail_url() {
        return detail_url;
    }
    public void setDetail_url(String detail_url) {
        this.detail_url = TextUtil.filterNull(detail_url);
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = TextUtil.filterNull(date);
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = TextUtil.filterNull(content);
    }
    public ConsulationAnswer getAnswer() {
        return answer;
    }
    public void setAnswer(ConsulationAnswer answer) {
        this.answer = answer;
    }
    
    
    /**
     * Being static nested, it can be created without an outer ConsultationInfo; it follows the
     * same pattern of empty defaults and filterNull on set.
     */
    public static class ConsulationAnswer {
        private String username = "";
        private String date = "";
        private String content = "";
        public String getUsername() {
            return username;
        }
        public void setUsername(String username) {
            this.username = TextUtil.filterNull(username);
        }
        public String getDate() {
            return date;
        }
        public void setDate(String date) {
            this.date = TextUtil.filterNull(date);
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = TextUtil.filterNull(content);
        }        
    }
}
