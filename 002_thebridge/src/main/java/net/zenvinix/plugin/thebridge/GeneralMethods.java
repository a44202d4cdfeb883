/*
 * Static helpers for building dyed leather armour items, joining command arguments, checking
 * integer text, copying arrays into lists and picking random integers.
 */
package net.zenvinix.plugin.thebridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class GeneralMethods {
    /**
     * mat must be a leather armour material, or the cast to LeatherArmorMeta throws; an empty name
     * keeps the default name, and a null name throws.
     */
    public static ItemStack CreateLetherArmor(String name, Material mat, int red, int green, int blue, int count)
    {
        ItemStack itemStack=new ItemStack(mat,count);
        LeatherArmorMeta meta=(LeatherArmorMeta) itemStack.getItemMeta();
        meta.setColor(Color.fromRGB(red, green, blue));
        if(!name.equalsIgnoreCase("")) {
            meta.setDisplayName(name);
        }
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    public static ItemStack CreateLetherArmor(String name, Material mat, Color color, int count)
    {
        ItemStack itemStack=new ItemStack(mat,count);
        LeatherArmorMeta meta=(LeatherArmorMeta) itemStack.getItemMeta();
        meta.setColor(color);
        if(!name.equalsIgnoreCase("")) {
            meta.setDisplayName(name);
        }
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    /**
     * Joins array[startFrom] onward with single spaces, e.g. startFrom 1 on {"set","red","goal"}
     * gives "red goal"; a startFrom at or past the end throws.
     */
    public static String ConbineString(int startFrom, String[] array)
    {
        String s = array[startFrom];

        for (int x = startFrom + 1; x < array.length; x++) {
            s = s + " " + array[x];
        }

        return s;
    }
    /**
     * True only for text Integer.parseInt accepts, so "1.5", "3000000000" and null all give false.
     */
    public static boolean isNumeric(String str)
    {
        try
        {
            Integer.parseInt(str);
            return true;
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
    }
    public static List<String> arrayToList(String[] list)
    {
        List<String> newList=new ArrayList<>();
        for (String s : list)
        {
            newList.add(s);
        }
        return newList;
    }
    /**
     * Note max comes first; both ends are inclusive: (5, 2) gives nextInt(4) + 2, so 2 to 5.
     */
    public static int GetRandomNumber(int max, int min) {
        Random r = new Random();
        return r.nextInt((max + 1 - min)) + min;
    }
}
