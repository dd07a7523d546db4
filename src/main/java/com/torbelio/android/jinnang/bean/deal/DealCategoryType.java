/*
 * Serializable category node that can nest: sub_cate holds child nodes of the same type, forming a
 * tree of any depth. String fields start as empty strings and setters store values unchanged,
 * while the string getters pass them through TextUtil.filterNull on read. getSub_cate returns an
 * unstored empty list when null.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.rentalor.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DealCategoryType implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String id="";
    private String name="";
    private String catename="";
    private ArrayList<DealCategoryType> sub_cate;

    public String getId()
    {
        return TextUtil.filterNull(id);
    }

    public void setId(String type)
    {
        this.id = type;
    }

    public String getCatename()
    {
        return TextUtil.filterNull(catename);
    }

    public void setCatename(String catename)
    {
        this.catename = catename;
    }

    public String getName() {
        return TextUtil.filterNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DealCategoryType> getSub_cate()
    {
        if(sub_cate==null)
        {
            return new ArrayList<DealCategoryType>();
        }
        return sub_cate;
    }

    public void setSub_cate(ArrayList<DealCategoryType> sub_cate)
    {
        this.sub_cate = sub_cate;
    }

}
