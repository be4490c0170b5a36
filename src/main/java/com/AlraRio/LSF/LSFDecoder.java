/*
 * Reads an XML label file into one printer settings object, one label size object and a list of
 * label objects with their variables, and returns them in a map keyed "alrario", "zmlabel" and
 * "zmlabelobjectlist". setFields copies each element's attributes onto the target's public fields
 * of the same name through reflection, converting each string to the field's type. Any exception
 * during parsing or conversion discards what was read so far, so a returned map always holds three
 * non-null entries, either all from the file or all fresh defaults.
 */
package com.AlraRio.LSF;

import com.AlraRio.alrario;
import com.AlraRio.objectvariable;
import com.AlraRio.zmlabel;
import com.AlraRio.zmlabelobject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取lsf标签文件：XML，每个对象一个元素，属性名即字段名。
 */
public class LSFDecoder
{
    /**
     * 返回"alrario"、"zmlabel"、"zmlabelobjectlist"；文件无法读取时说明原因，返回新的对象和空列表。
     */
    public Map getZMLabelObjectList(String path)
    {
        // These defaults are returned unchanged when the file has no alrario or zmlabel element,
        // and the list stays empty when it has no zmlabelobject.
        alrario printer = new alrario();
        zmlabel label = new zmlabel();
        List<zmlabelobject> labelobjectlist = new ArrayList<zmlabelobject>();
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
            // getElementsByTagName returns all matching descendants in document order. Several
            // alrario elements all write onto the one printer object, so a later attribute
            // overrides an earlier one of the same name.
            NodeList printers = root.getElementsByTagName("alrario");
            for (int i = 0; i < printers.getLength(); i++)
            {
                setFields(printer, (Element) printers.item(i));
            }
            NodeList labels = root.getElementsByTagName("zmlabel");
            for (int i = 0; i < labels.getLength(); i++)
            {
                setFields(label, (Element) labels.item(i));
            }
            NodeList objects = root.getElementsByTagName("zmlabelobject");
            for (int i = 0; i < objects.getLength(); i++)
            {
                // Unlike the single printer and label, each zmlabelobject element gets its own
                // object.
                zmlabelobject labelobject = new zmlabelobject();
                setFields(labelobject, (Element) objects.item(i));
                // Only variables nested inside this object's element are attached to it, in
                // document order.
                NodeList variables = ((Element) objects.item(i)).getElementsByTagName("objectvariable");
                for (int vi = 0; vi < variables.getLength(); vi++)
                {
                    objectvariable variable = new objectvariable();
                    setFields(variable, (Element) variables.item(vi));
                    labelobject.Variables.add(variable);
                }
                labelobjectlist.add(labelobject);
            }
        }
        catch (Exception e)
        {
            // Any failure lands here: an unreadable file, bad XML, an attribute with no matching
            // field, or a number that does not parse. The partial results are replaced so that
            // nothing half-filled is returned.
            System.out.println("无法读取lsf文件" + path + "：" + e);
            printer = new alrario();
            label = new zmlabel();
            labelobjectlist = new ArrayList<zmlabelobject>();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("alrario", printer);
        map.put("zmlabel", label);
        map.put("zmlabelobjectlist", labelobjectlist);
        return map;
    }

    //每个属性设置同名的字段，按字段的类型转换
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void setFields(Object target, Element element) throws Exception
    {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Node attribute = attributes.item(i);
            // getField finds public fields only and needs an exact, case-sensitive name match. An
            // attribute with no such field throws NoSuchFieldException to the caller.
            Field field = target.getClass().getField(attribute.getNodeName());
            String value = attribute.getNodeValue();
            if (field.getType() == int.class)
            {
                field.setInt(target, Integer.parseInt(value));
            }
            else if (field.getType() == float.class)
            {
                field.setFloat(target, Float.parseFloat(value));
            }
            else if (field.getType() == boolean.class)
            {
                // parseBoolean yields true only for "true" in any letter case; any other text
                // becomes false without an error.
                field.setBoolean(target, Boolean.parseBoolean(value));
            }
            else if (field.getType().isEnum())
            {
                // The attribute must spell a constant exactly, for example "QR_Code"; any other
                // text makes valueOf throw.
                field.set(target, Enum.valueOf((Class) field.getType(), value));
            }
            else
            {
                // Every other field type receives the raw string. A non-String field such as
                // Variables makes set throw, which the caller catches.
                field.set(target, value);
            }
        }
    }
}
