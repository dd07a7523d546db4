/*
 * One page of orders: a total count, the page number, the page size and the server time, all but
 * the count kept as strings, plus the list of OrderInfoNew entries. Setters store values as given.
 * The string getters pass them through TextUtil.filterNull on read, and getList returns a new
 * empty list, not stored, when the list is null.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.rentalor.util.TextUtil;
import com.torbelio.android.order.bean.OrderInfoNew;

import java.util.ArrayList;
import java.util.List;

public class OrdersAll
{
    private int count=0;
    private String page="";
    private String pageSize="";
    private String server_time="";

    private List<OrderInfoNew> list;

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getPage()
    {
        return TextUtil.filterNull(page);
    }

    public void setPage(String page)
    {
        this.page = page;
    }

    public String getPageSize()
    {
        return TextUtil.filterNull(pageSize);
    }

    public void setPageSize(String pageSize)
    {
        this.pageSize = pageSize;
    }

    public String getServer_time()
    {
        return TextUtil.filterNull(server_time);
    }

    public void setServer_time(String server_time)
    {
        this.server_time = server_time;
    }

    public List<OrderInfoNew> getList()
    {
        if(list==null)
        {
            return  new ArrayList<OrderInfoNew>();
        }
        return list;
    }

    public void setList(List<OrderInfoNew> list)
    {
        this.list = list;
    }



}
