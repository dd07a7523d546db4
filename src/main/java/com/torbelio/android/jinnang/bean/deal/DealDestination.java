/*
 * Serializable destination tree: a continent id and name with a list of countries, each holding a
 * country id, a name and a city id. Setters store values unchanged, and getCountry returns an
 * unstored empty list when the field is null.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.rentalor.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DealDestination implements Serializable
{

    private static final long serialVersionUID = 1L;


    private int continent_id;

    private String continent_name="";

    private ArrayList<DealCountry> country;


    /**
     * DealCountry is a non-static inner class, so each country keeps a reference to its enclosing
     * DealDestination. Serializing a country also serializes that enclosing object, which works
     * because DealDestination is Serializable too.
     */
    public class DealCountry implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private String country_id="";

        private String country_name="";
        private String city_id="";

        public String getCountry_id()
        {
            return TextUtil.filterNull(country_id);
        }

        public void setCountry_id(String country_id)
        {
            this.country_id = country_id;
        }

        public String getCountry_name()
        {
            return TextUtil.filterNull(country_name);
        }

        public void setCountry_name(String country_name)
        {
            this.country_name = country_name;
        }

        /**
         * Unlike the other string getters, this returns the raw field without TextUtil.filterNull,
         * so a null passed to setCity_id comes back as null.
         */
        public String getCity_id()
        {
            return city_id;
        }

        public void setCity_id(String city_id)
        {
            this.city_id = city_id;
        }

    }




    public int getContinent_id()
    {
        return continent_id;
    }

    public void setContinent_id(int continent_id)
    {
        this.continent_id = continent_id;
    }

    public String getContinent_name()
    {
        return TextUtil.filterNull(continent_name);
    }

    public void setContinent_name(String continent_name)
    {
        this.continent_name = continent_name;
    }

    public ArrayList<DealCountry> getCountry()
    {
        if(country==null)
        {
            return new ArrayList<DealCountry>();
        }
        return country;
    }

    public void setCountry(ArrayList<DealCountry> country)
    {
        this.country = country;
    }

}
