package com.bm.ltss.httpresult;

/**
 * 列表data基类
 *
 */
public class Data {

}
