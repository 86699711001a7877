package com.nornetia.gameplus.chat.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for symmetric and RSA encryption, key building and key generation. Every public
 * method catches all exceptions, prints the stack trace and returns null, so callers must check
 * for null rather than catch errors.
 */
public final class SecurityHelper
{
    /**
     * NO_WRAP keeps the Base64 output on one line with no line breaks; decoding uses the same
     * flag, so text from the encode methods decodes back unchanged.
     */
    public static final int BASE64_FLAG = Base64.NO_WRAP;

    private static final String DEFAULT_CHARSET = "UTF-8";
    
    /**
     * RSA
     */
    public static final String ALGORITHM__RSA = "RSA";
    /**
     * Default RSA modulus length in bits, for passing to generateKeyPair.
     */
    public static final int KEY_SIZE__RSA = 2048;
    public static final String TRANSFORMATION__RSA_ECB_PKCS1Padding = "RSA/ECB/PKCS1Padding";
    
    /**
     * DES
     */
    public static final String ALGORITHM__DES = "DES";
    /**
     * DES keys carry 56 effective bits; the key bytes given to DESKeySpec must still be at least 8
     * long.
     */
    public static final int KEY_SIZE__DES = 56;
    public static final String TRANSFORMATION__DES = "DES";
    
    /**
     * AES
     */
    public static final String ALGORITHM__AES = "AES";
    /**
     * AES key length in bits for generateSecretKey; a key built from raw bytes must be 16, 24 or
     * 32 bytes long.
     */
    public static final int KEY_SIZE__AES = 128;
    public static final String TRANSFORMATION__AES_CBC_PKCS5Padding = "AES/CBC/PKCS5Padding";
    
    private SecurityHelper()
    {
        // 禁止new方式创建
    }
    
    /***********************************************************************************************
     * <pre>
     *                                        加密、解密
     * </pre>
     **********************************************************************************************/
    
    /**
     * 加密
     * 
     * @param transformation 转换方式
     * @param key Key
     * @param iv IV(initialization vector)
     * @param source 原文
     * @return 加密后的数据
     */
    public static byte[] encrypt(String transformation, Key key, byte[] iv, byte[] source)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(transformation);
            
            // A null IV means the cipher is set up with the key alone, as ECB modes and RSA need.
            // CBC transformations need a non-null IV or decryption fails.
            if (iv != null)
            {
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            }
            else
            {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            
            // Any failure here, such as a bad key length, an unknown transformation or a
            // wrong-sized IV, is logged and gives null.
            return cipher.doFinal(source);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 解密
     * 
     * @param transformation 转换方式
     * @param key Key
     * @param iv IV(initialization vector)
     * @param encrypt 加密的数据
     * @return 原文
     */
    public static byte[] decrypt(String transformation, Key key, byte[] iv, byte[] encrypt)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(transformation);
            
            if (iv != null)
            {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
            else
            {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            
            // A wrong key or corrupted data usually makes the padding check fail here, and the
            // method returns null.
            return cipher.doFinal(encrypt);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 加密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥
     * @param iv 初始化向量
     * @param source 原文
     * @return 加密后的数据
     */
    public static byte[] encrypt(String algorithm, String transformation, byte[] key, byte[] iv, byte[] source)
    {
        try
        {
            Key theKey = null;
            
            // For RSA this path encrypts with a public key, so the key bytes must be X.509
            // (SubjectPublicKeyInfo) DER encoded.
            if (ALGORITHM__RSA.equalsIgnoreCase(algorithm))
            {
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
                KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
                theKey = keyFactory.generatePublic(x509KeySpec);
            }
            else if (ALGORITHM__DES.equalsIgnoreCase(algorithm))
            {
                // DESKeySpec reads the first 8 bytes and throws if fewer are given; any extra
                // bytes are ignored.
                DESKeySpec desKeySpec = new DESKeySpec(key);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                theKey = keyFactory.generateSecret(desKeySpec);
            }
            else
            {
                // Every other algorithm name, AES included, takes the raw key bytes as they are,
                // so their length must match a size the algorithm accepts.
                theKey = new SecretKeySpec(key, algorithm);
            }
            
            // When building the key fails, the catch below returns null and the cipher is never
            // created.
            return encrypt(transformation, theKey, iv, source);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 解密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥
     * @param iv 初始化向量
     * @param encrypt 加密的数据
     * @return 原文
     */
    public static byte[] decrypt(String algorithm, String transformation, byte[] key, byte[] iv, byte[] encrypt)
    {
        try
        {
            Key theKey = null;
            
            // For RSA this path decrypts with a private key, so the key bytes must be PKCS#8 DER
            // encoded. This is the mirror image of the public-key encrypt path.
            if (ALGORITHM__RSA.equalsIgnoreCase(algorithm))
            {
                PKCS8EncodedKeySpec pkcsKeySpec = new PKCS8EncodedKeySpec(key);
                KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
                theKey = keyFactory.generatePrivate(pkcsKeySpec);
            }
            else if (ALGORITHM__DES.equalsIgnoreCase(algorithm))
            {
                DESKeySpec desKeySpec = new DESKeySpec(key);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                theKey = keyFactory.generateSecret(desKeySpec);
            }
            else
            {
                theKey = new SecretKeySpec(key, algorithm);
            }
            
            return decrypt(transformation, theKey, iv, encrypt);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Base64加密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Base64编码
     * @param iv 初始化向量
     * @param source 原文
     * @return 加密后的数据，采用Base64编码
     */
    public static String encryptBase64(String algorithm, String transformation, String key, String iv,
            String source)
    {
        return encryptBase64(algorithm, transformation, key, iv, source, DEFAULT_CHARSET);
    }
    
    /**
     * Base64加密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Base64编码
     * @param iv 初始化向量
     * @param source 原文
     * @return 加密后的数据，采用Base64编码
     */
    public static String encryptBase64(String algorithm, String transformation, String key, String iv,
            String source, String charset)
    {
        // A null result from encrypt makes Base64.encodeToString throw, and the catch below turns
        // that into null.
        try
        {
            String encrypt = null;
            
            if (iv != null)
            {
                // The IV string is always read as UTF-8 bytes, whatever charset is passed; only
                // the plain text uses charset. For AES/CBC it must give exactly 16 bytes.
                encrypt = Base64.encodeToString(encrypt(algorithm, transformation, Base64.decode(key, BASE64_FLAG),
                        iv.getBytes(DEFAULT_CHARSET), source.getBytes(charset)), BASE64_FLAG);
            }
            else
            {
                encrypt = Base64.encodeToString(encrypt(algorithm, transformation, Base64.decode(key, BASE64_FLAG),
                        null, source.getBytes(charset)), BASE64_FLAG);
            }
            
            return encrypt;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Base64解密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Base64编码
     * @param iv 初始化向量
     * @param encrypt 加密的数据，采用Base64编码
     * @return 原文
     */
    public static String decryptBase64(String algorithm, String transformation, String key, String iv,
            String encrypt)
    {
        return decryptBase64(algorithm, transformation, key, iv, encrypt, DEFAULT_CHARSET);
    }
    
    /**
     * Base64解密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Base64编码
     * @param iv 初始化向量
     * @param encrypt 加密的数据，采用Base64编码
     * @return 原文
     */
    public static String decryptBase64(String algorithm, String transformation, String key, String iv,
            String encrypt, String charset)
    {
        try
        {
            String source = null;
            
            // If decrypt returns null, new String throws and the catch below returns null.
            if (iv != null)
            {
                // The key and the cipher text are both Base64 decoded with the same NO_WRAP flag
                // used when encoding.
                source = new String(decrypt(algorithm, transformation, Base64.decode(key, BASE64_FLAG),
                        iv.getBytes(DEFAULT_CHARSET), Base64.decode(encrypt, BASE64_FLAG)), charset);
            }
            else
            {
                source = new String(decrypt(algorithm, transformation, Base64.decode(key, BASE64_FLAG), null,
                        Base64.decode(encrypt, BASE64_FLAG)), charset);
            }
            
            return source;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Hex加密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Hex编码
     * @param iv 初始化向量
     * @param source 原文
     * @return 加密后的数据，采用Hex编码
     */
    public static String encryptHex(String algorithm, String transformation, String key, String iv,
            String source)
    {
        return encryptHex(algorithm, transformation, key, iv, source, DEFAULT_CHARSET);
    }
    
    /**
     * Hex加密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Hex编码
     * @param iv 初始化向量
     * @param source 原文
     * @return 加密后的数据，采用Hex编码
     */
    public static String encryptHex(String algorithm, String transformation, String key, String iv,
            String source, String charset)
    {
        try
        {
            String encrypt = null;
            
            if (iv != null)
            {
                // The key is a hex string that ByteHelper.toBytes turns into bytes; the IV is
                // still raw UTF-8 text, not hex.
                encrypt = ByteHelper.toHexString(encrypt(algorithm, transformation, ByteHelper.toBytes(key),
                        iv.getBytes(DEFAULT_CHARSET), source.getBytes(charset)));
            }
            else
            {
                encrypt = ByteHelper.toHexString(encrypt(algorithm, transformation, ByteHelper.toBytes(key),
                        null, source.getBytes(charset)));
            }
            
            return encrypt;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Hex解密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Hex编码
     * @param iv 初始化向量
     * @param encrypt 加密的数据，采用Hex编码
     * @return 原文
     */
    public static String decryptHex(String algorithm, String transformation, String key, String iv,
            String encrypt)
    {
        return decryptHex(algorithm, transformation, key, iv, encrypt, DEFAULT_CHARSET);
    }
    
    /**
     * Hex解密
     * 
     * @param algorithm 算法
     * @param transformation 转换方式
     * @param key 密钥，采用Hex编码
     * @param iv 初始化向量
     * @param encrypt 加密的数据，采用Hex编码
     * @return 原文
     */
    public static String decryptHex(String algorithm, String transformation, String key, String iv,
            String encrypt, String charset)
    {
        try
        {
            String source = null;
            
            if (iv != null)
            {
                source = new String(decrypt(algorithm, transformation, ByteHelper.toBytes(key),
                        iv.getBytes(DEFAULT_CHARSET), ByteHelper.toBytes(encrypt)), charset);
            }
            else
            {
                source = new String(decrypt(algorithm, transformation, ByteHelper.toBytes(key), null,
                        ByteHelper.toBytes(encrypt)), charset);
            }
            
            return source;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * RSA加密
     * 
     * @param key 密钥，采用Base64编码
     * @param source 原文
     * @return 加密后的数据，采用Base64编码
     */
    public static String encryptRsaBase64(String key, String source)
    {
        // Encrypts with a Base64 encoded X.509 public key. With PKCS#1 padding and a 1024-bit key,
        // the UTF-8 source can be at most 117 bytes (128 − 11).
        return encryptBase64(ALGORITHM__RSA, TRANSFORMATION__RSA_ECB_PKCS1Padding, key, null, source, DEFAULT_CHARSET);
    }
    
    /**
     * RSA解密
     * 
     * @param key 密钥，采用Base64编码
     * @param encrypt 加密的数据，采用Base64编码
     * @return 原文
     */
    public static String decryptRsaBase64(String key, String encrypt)
    {
        // Decrypts with a Base64 encoded PKCS#8 private key.
        return decryptBase64(ALGORITHM__RSA, TRANSFORMATION__RSA_ECB_PKCS1Padding, key, null, encrypt, DEFAULT_CHARSET);
    }
    
    /**
     * AES加密
     * 
     * @param key 密钥，采用Base64编码
     * @param iv 初始化向量
     * @param source 原文
     * @return 加密后的数据，采用Base64编码
     */
    public static String encryptAesBase64(String key, String iv, String source)
    {
        // The key is Base64 and must decode to 16, 24 or 32 bytes. The IV is a plain string whose
        // UTF-8 bytes must number 16.
        return encryptBase64(ALGORITHM__AES, TRANSFORMATION__AES_CBC_PKCS5Padding, key, iv, source, DEFAULT_CHARSET);
    }
    
    /**
     * AES解密
     * 
     * @param key 密钥，采用Base64编码
     * @param iv 初始化向量
     * @param encrypt 加密的数据，采用Base64编码
     * @return 原文
     */
    public static String decryptAesBase64(String key, String iv, String encrypt)
    {
        return decryptBase64(ALGORITHM__AES, TRANSFORMATION__AES_CBC_PKCS5Padding, key, iv, encrypt, DEFAULT_CHARSET);
    }
    
    /***********************************************************************************************
     * <pre>
     *                                        密钥生成
     * </pre>
     **********************************************************************************************/
    
    /**
     * 生成密钥对
     * 
     * @param algorithm 算法
     * @param keySize 密钥长度
     * @return 密钥对
     */
    public static KeyPair generateKeyPair(String algorithm, int keySize)
    {
        try
        {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(algorithm);
            // Each call seeds a new SecureRandom, so every pair is independent. A keySize the
            // algorithm does not support makes the method return null.
            keyGen.initialize(keySize, new SecureRandom());
            return keyGen.generateKeyPair();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 生成RSA公钥
     * 
     * @param keyPair RSA密钥对
     * @return RSA公钥
     */
    public static RSAPublicKey generateRSAPublicKey(KeyPair keyPair)
    {
        // Throws ClassCastException if the pair was not generated for RSA.
        return (RSAPublicKey) keyPair.getPublic();
    }
    
    /**
     * 生成RSA私钥
     * 
     * @param keyPair RSA密钥对
     * @return RSA私钥
     */
    public static RSAPrivateKey generateRSAPrivateKey(KeyPair keyPair)
    {
        return (RSAPrivateKey) keyPair.getPrivate();
    }
    
    /**
     * 指定模数和指数，生成RSA公钥
     * 
     * @param modulus 模数
     * @param exponent 指数
     * @return RSA公钥
     */
    public static RSAPublicKey generateRSAPublicKey(byte[] modulus, byte[] exponent)
    {
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM__RSA);
            // The modulus bytes are read as an unsigned magnitude, so a first byte with the high
            // bit set needs no leading 0x00.
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(exponent));
            return (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 指定模数和指数，生成RSA私钥
     * 
     * @param modulus 模数
     * @param exponent 指数
     * @return RSA私钥
     */
    public static RSAPrivateKey generateRSAPrivateKey(byte[] modulus, byte[] exponent)
    {
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM__RSA);
            // The exponent here is the private exponent d; the key built holds only the modulus
            // and d, with no CRT values. Both are read as unsigned magnitudes, like the modulus
            // above, since d is about as long as the modulus.
            RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
            return (RSAPrivateKey) keyFactory.generatePrivate(privateKeySpec);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 生成密钥
     * 
     * @param algorithm 算法
     * @param keySize 密钥长度
     * @return 密钥
     */
    public static SecretKey generateSecretKey(String algorithm, int keySize)
    {
        try
        {
            KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
            // Throws, and so gives null, for sizes the algorithm rejects, such as anything but 56
            // for DES.
            keyGen.init(keySize, new SecureRandom());
            return keyGen.generateKey();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
