package com.torbelio.android.jinnang.bean.hotel;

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
	}

	public static class QualificationBean {
	}

	public static class DetailBean {
	}
}
