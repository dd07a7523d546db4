/*
 * Lists travellers with a checkbox, a name line and a masked ID number. The checked set lives in
 * three structures that have to stay in step: the caller's userIdList of traveller ids, isSelected
 * keyed by row position, and isCount of checked positions. Drawing a row syncs the two
 * position-based structures from userIdList, and tapping the row or its checkbox flips all three
 * through setSelect. setUserIdList and initDate must run before any tap, since setSelect reads
 * both structures directly.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.utils.IndentityTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelAdapter extends ExAdapter<TravellerBean> {

	public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	public  List<Integer> isCount = new ArrayList<Integer>();
	
	private ArrayList<String> userIdList;

	public void setUserIdList(ArrayList<String> userIdList) {
		this.userIdList = userIdList;
	}

	public List<Integer> getIsCount() {
		return isCount;
	}
	
	//初始化集合
	public void initDate(int num){
		for (int i = 0; i < num; i++) {
			isSelected.put(i, false);
		}
	}
	
	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new TravelHolder();
	}

	class TravelHolder extends ExViewHolderBase {
		
		private CheckBox delete_icon;
		private QaTextView modefy_icon, name,identity_num;
		private LinearLayout lLconcact;
		
		@Override
		public void invalidateConvertView() {
			// Rows are synced only while the id list has entries. The contains check keeps each
			// position in isCount at most once.
			if(!CollectionUtil.isEmpty(userIdList)){
				if(userIdList.contains(getItem(mPosition).getId())){
					if(!isCount.contains(new Integer(mPosition))){
						isCount.add(new Integer(mPosition));
					}
					isSelected.put(mPosition, true);
					delete_icon.setChecked(isSelected.get(mPosition));
				}else{
					if(isCount.contains(new Integer(mPosition))){
						// Passing an Integer object selects List.remove(Object), which removes
						// that value. A plain int would remove by index instead.
						isCount.remove(new Integer(mPosition));
					}
					isSelected.put(mPosition, false);
					delete_icon.setChecked(isSelected.get(mPosition));
				}
			}
			name.setText(getItem(mPosition).getFirstname() + getItem(mPosition).getLastname()+" "+getItem(mPosition).getFirstname_en()+"/"+getItem(mPosition).getLastname_en());
			String num=getItem(mPosition).getIdentity_num();
			if(TextUtil.filterNull(num)!=null&&num.length()>1){
				// Keeps the first and last characters around getStarNum's output. For "A1234567",
				// which has 8 characters, this joins "A", getStarNum(7) and "7".
				num=num.substring(0, 1)+IndentityTypeUtil.getStarNum(num.length()-1)+num.substring(num.length()-1,num.length());
			}
			identity_num.setText(IndentityTypeUtil.getIdentityType(getItem(mPosition).getIdentity_type()) +"  "+num);
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_contact;
		}

		@Override
		public void initConvertView(View convertView) {
			delete_icon = (CheckBox) convertView.findViewById(R.id.delete_icon);
			modefy_icon = (QaTextView) convertView.findViewById(R.id.modefy_icon);
			name = (QaTextView) convertView.findViewById(R.id.contact_name);
			lLconcact=(LinearLayout) convertView.findViewById(R.id.lLconcact);
			identity_num=(QaTextView) convertView.findViewById(R.id.identity_num);
			lLconcact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelect(mPosition, delete_icon);
				}

			});
			
			delete_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelect(mPosition, delete_icon);
					
				}
			});
			
			modefy_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
					
				}
			});
		}

	}
	/**
	 * Toggles one row. The position is dropped from isCount if present and added if not. Depending
	 * on isSelected, the id is removed from or added to userIdList; isSelected is then flipped and
	 * the checkbox is set to match.
	 */
	private void setSelect(int position, CheckBox delete_icon2) {
		//更新数据源
		if(isCount.contains(new Integer(position)))
			isCount.remove(new Integer(position));
		else
			isCount.add(new Integer(position));
		
		if(isSelected.get(position)){
			userIdList.remove(getItem(position).getId());
			isSelected.put(position, false);
		}else{
			userIdList.add(getItem(position).getId());
			isSelected.put(position, true);
		}
		delete_icon2.setChecked(isSelected.get(position));
	}


}
