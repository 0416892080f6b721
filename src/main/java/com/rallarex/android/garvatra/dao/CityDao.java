/*
 * Static helpers read and write City rows through the shared DBUtil database; add looks the city's
 * code up first and skips saving when a row already has that code.
 */
package com.rallarex.android.garvatra.dao;

import com.rallarex.android.common.utils.DBUtil;
import com.rallarex.android.garvatra.entity.City;

import java.util.List;

/**
 * 城市数据库操作
 */
public class CityDao {

    /**
     * 查询所有
     */
    public static List<City> findAll() {
        return DBUtil.getDb().findAll(City.class);
    }

    /**
     *  根据code查询.
     */
    public static City get(String code) {
        // 转义单引号, 防止拼接的查询条件被篡改
        List<City> cities = DBUtil.getDb().findAllByWhere(City.class, "code='" + String.valueOf(code).replace("'", "''") + "'");
        // The condition is built with String.valueOf, so a null code searches for the text null,
        // and a code a'b becomes code='a''b'. The first match is returned, or null when nothing
        // matches.
        if(cities!=null&&cities.size()!=0) {
            return cities.get(0);
        }
        return null;
    }
    
    /**
     * 插入城市, 已存在则跳过.
     */
    public static void add(City city){
    	City cityHistory=get(city.getCode());
		if(cityHistory==null)
			DBUtil.getDb().save(city);
    }
}
