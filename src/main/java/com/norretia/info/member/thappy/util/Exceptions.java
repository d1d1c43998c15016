/*
 * Static helper that always throws IllegalArgumentException with the given message and never
 * returns normally.
 */
package com.norretia.info.member.thappy.util;

/**
 * <p>描述：全局异常类</p>
 * <p>功能：</p>
 * <ul>
 * <li>1、非法参数异常</li>
 * </ul>
 */

public class Exceptions {

  /** 非法参数异常 **/
  public static void illegalArgument(String msg){
    throw new IllegalArgumentException(msg);
  }
}
