/*
 * Fills one static Hashtable with default integer settings keyed by integers and returns it, so
 * every call refills and hands back the same shared table.
 */
package simulator;

import java.util.Hashtable;

import unnamed.Features;

public class DefaultSettings {
   private static final Hashtable settings = new Hashtable();

   public static Hashtable getDefaults() {
      putSetting(4, -1);
      // packString turns "US" into 85*256+83 = 21843.
      putSetting(19, packString("US"));
      putSetting(1, 1);
      putSetting(2, 1);
      putSetting(3, 1);
      putSetting(4, 65535);
      putSetting(5, 65535);
      putSetting(6, 0);
      putSetting(7, 0);
      putSetting(8, 0);
      putSetting(13, 20);
      putSetting(12, 255);
      putSetting(14, 65535);
      putSetting(18, Features.DEFAULT_VALUE);
      putSetting(16, Features.DEFAULT_VALUE);
      putSetting(17, Features.DEFAULT_VALUE);
      putSetting(20, 1);
      return settings;
   }

   private static void putSetting(int key, int value) {
      settings.put(new Integer(key), new Integer(value));
   }

   /**
    * Each further char shifts the earlier ones left by 8 bits; null or empty gives 0, and beyond
    * four chars the first ones overflow out of the int.
    */
   private static int packString(String text) {
      int packed = 0;
      if (text != null && text.length() > 0) {
         packed = text.charAt(0);

         for(int index = 1; index < text.length(); ++index) {
            packed = packed * 256 + text.charAt(index);
         }
      }

      return packed;
   }

}
