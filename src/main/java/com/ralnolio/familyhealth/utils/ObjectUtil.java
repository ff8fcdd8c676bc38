/*
 * Turns a Serializable object into a Base64 string through Java serialization, and back again;
 * deserialize(serialize(x)) rebuilds a copy of x as long as its class still matches.
 */
package com.ralnolio.familyhealth.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectUtil {



    public static Object deserialize(String str) throws IOException, ClassNotFoundException  {

        // Base64.DEFAULT accepts the line breaks that the DEFAULT encoding in serialize inserts; a
        // null str fails at getBytes, and a changed class raises InvalidClassException, which is
        // an IOException.
        byte[] mbyte = Base64.decode(str.getBytes(), Base64.DEFAULT);
        // 实例化输入流，并读取对象
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(mbyte));
        Object obj = ois.readObject();
        ois.close();
        return obj;
    }



    public static String serialize(Serializable obj) throws IOException  {
        String str = "";
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中

        str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        // 返回Base64编码过的字节数组字符串
        return str;
    }


}
