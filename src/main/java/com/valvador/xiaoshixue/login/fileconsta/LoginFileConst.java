/*
 * Holds two string constants naming the stored login data and its file; the class cannot be
 * instantiated.
 */
package com.valvador.xiaoshixue.login.fileconsta;

/**
 * 登录文件常量类
 */
public class LoginFileConst {

      private LoginFileConst() {
            // Throwing also stops instantiation through reflection.
            throw new RuntimeException("you cannot new LoginFileConst!");
      }

      /** 登录用户信息 */
      public static final String DATA_FILE_NAME = "login";

      /** 文件名 */
      public static final String FILE_NAME = "user_info";
}
