package com.nornetia.gameplus.chat.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * <pre>
 * 1.MD5  结果返回一个128bit长的摘要值
 * 2.SHA  结果返回一个160bit长的摘要值
 * </pre>
 */
public final class SignHelper
{
    private static final String DEFAULT_CHARSET = "UTF-8";
    
    public static final String ALGORITHM__MD5 = "MD5";
    /**
     * The name "SHA" selects SHA-1 on the standard providers.
     */
    public static final String ALGORITHM__SHA = "SHA";
    
    private SignHelper()
    {
        // 禁止new方式创建
    }
    
    /***********************************************************************************************
     * <pre>
     *                                            签名
     * </pre>
     **********************************************************************************************/
    
    /**
     * 签名运算
     * 
     * @param algorithm 算法
     * @param source 原文
     * @return 签名
     */
    public static byte[] sign(String algorithm, byte[] source)
    {
        byte[] resultBytes = null;
        
        // A null source, or an unknown algorithm name, gives null rather than an exception.
        if (source != null)
        {
            try
            {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                resultBytes = messageDigest.digest(source);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return resultBytes;
    }
    
    /**
     * 签名运算
     * 
     * @param algorithm 算法
     * @param source 原文
     * @return 签名，采用Hex编码
     */
    public static String signString(String algorithm, byte[] source)
    {
        // Null from sign reaches ByteHelper.toHexString unchanged, so what that returns for null
        // is what the caller gets.
        return ByteHelper.toHexString(sign(algorithm, source));
    }
    
    /**
     * 签名运算
     * 
     * @param algorithm 算法
     * @param source 原文
     * @return 签名，采用Hex编码
     */
    public static String signString(String algorithm, String source)
    {
        return signString(algorithm, source, DEFAULT_CHARSET);
    }
    
    /**
     * 签名运算
     * 
     * @param algorithm 算法
     * @param source 原文
     * @param charset 字符集
     * @return 签名，采用Hex编码
     */
    public static String signString(String algorithm, String source, String charset)
    {
        String resultString = null;
        
        // A null source or an unsupported charset gives null.
        if (source != null)
        {
            try
            {
                resultString = signString(algorithm, source.getBytes(charset));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        
        return resultString;
    }
    
    /**
     * MD5运算
     * 
     * @param source 原文
     * @return 签名，采用Hex编码
     */
    public static String md5(String source)
    {
        return signString(ALGORITHM__MD5, source);
    }
    
    /**
     * SHA运算
     * 
     * @param source 原文
     * @return 签名，采用Hex编码
     */
    public static String sha(String source)
    {
        return signString(ALGORITHM__SHA, source);
    }
}
