/*
 * Bundles the data for one hotel question: a list of answer strings with a total, the question
 * inside DetailBean, the hotel's HotelDetailInfor and a QualificationBean holding one answer flag.
 * Each part is a separate nested holder that stays null until set, so a reader checks every level
 * before a chain such as getDetail().getInfo().getContent().
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

public class HotelAnswer {
	private HotelAnswer.AnswerListBean answerList;
	private HotelAnswer.DetailBean detail;
	private HotelDetailInfor hotelDetail;
	private HotelAnswer.QualificationBean qualification;

	public HotelAnswer.AnswerListBean getAnswerList() {
		return answerList;
	}

	public void setAnswerList(HotelAnswer.AnswerListBean answerList) {
		this.answerList = answerList;
	}

	public HotelAnswer.DetailBean getDetail() {
		return detail;
	}

	public void setDetail(HotelAnswer.DetailBean detail) {
		this.detail = detail;
	}

	public HotelDetailInfor getHotelDetail() {
		return hotelDetail;
	}

	public void setHotelDetail(HotelDetailInfor hotelDetail) {
		this.hotelDetail = hotelDetail;
	}

	public HotelAnswer.QualificationBean getQualification() {
		return qualification;
	}

	public void setQualification(HotelAnswer.QualificationBean qualification) {
		this.qualification = qualification;
	}

	public static class AnswerListBean {
		private List<String> list;
		/**
		 * total is kept apart from the list rather than derived from list.size(), so the two
		 * values can differ.
		 */
		private int total;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	public static class QualificationBean {
		/**
		 * Defaults to false until setAnswer is called.
		 */
		private boolean answer;

		public boolean isAnswer() {
			return answer;
		}

		public void setAnswer(boolean answer) {
			this.answer = answer;
		}
	}

	public static class DetailBean {
		/**
		 * The question as a HotelQuestion, with an id and its content.
		 */
		private HotelQuestion info;

		public HotelQuestion getInfo() {
			return info;
		}

		public void setInfo(HotelQuestion info) {
			this.info = info;
		}
	}
}
