/*
 * Builds a player-head item whose skin comes from a given textures property value. It first tries
 * the org.bukkit.profile API and, if any step throws, falls back to an authlib GameProfile written
 * into the skull meta's private profile field. Every call goes through reflection, so the class
 * needs neither API at compile time. A failed fallback prints a stack trace, but the head is still
 * returned with its meta applied.
 */
package jn.willfrydev.xrtp.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class HeadUtils {

    public static ItemStack getCustomHead(String texture) {
        ItemStack head;
        try {
            // If the modern constant is missing, the legacy skull item with damage value 3 is used
            // instead.
            head = new ItemStack(Material.PLAYER_HEAD); // 1.13+
        } catch (IllegalArgumentException | NoSuchFieldError e) {
            head = new ItemStack(Material.matchMaterial("SKULL_ITEM"), 1, (short) 3); // <1.13
        }

        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // Without meta, a plain untextured head is returned.
        if (meta == null) return head;

        boolean usedModernApi = false;

        // 1. INTENTO API DE PERFILES (org.bukkit.profile)
        try {
            // Instanciar PlayerProfile
            UUID uuid = UUID.randomUUID();
            // A fresh random UUID is used on each call, so two heads with the same texture get
            // different profile ids.
            Object playerProfile;
            try {
                // Static method, hence the null target; the name-taking form is tried first and
                // the UUID-only form is the fallback.
                Method createProfileMethod = Bukkit.class.getMethod("createPlayerProfile", UUID.class, String.class);
                playerProfile = createProfileMethod.invoke(null, uuid, "custom");
            } catch (NoSuchMethodException ex) {
                // Fallback: crear el perfil solo con el UUID
                Method createProfileMethod = Bukkit.class.getMethod("createPlayerProfile", UUID.class);
                playerProfile = createProfileMethod.invoke(null, uuid);
            }

            // Crear ProfileProperty
            Class<?> profilePropertyClass = Class.forName("org.bukkit.profile.ProfileProperty");
            Constructor<?> propertyConstructor = profilePropertyClass.getConstructor(String.class, String.class);
            // The texture string is stored unchanged as the value of a property named textures.
            Object property = propertyConstructor.newInstance("textures", texture);

            // Agregar propiedad al perfil
            Method getPropertiesMethod = playerProfile.getClass().getMethod("getProperties");
            Object properties = getPropertiesMethod.invoke(playerProfile);
            // put is looked up with Object parameters, the erased signature of a generic multimap.
            Method putMethod = properties.getClass().getMethod("put", Object.class, Object.class);
            putMethod.invoke(properties, "textures", property);

            // Aplicar al ItemMeta
            Method setPlayerProfileMethod = SkullMeta.class.getMethod("setPlayerProfile", Class.forName("org.bukkit.profile.PlayerProfile"));
            setPlayerProfileMethod.invoke(meta, playerProfile);

            // This flag is set only after every step has succeeded, and it alone decides whether
            // the fallback runs.
            usedModernApi = true;
        } catch (Exception e) {
            // Si esto falla, pasamos al fallback silenciosamente.
        }

        // 2. FALLBACK MOJANG/AUTHLIB (GameProfile)
        if (!usedModernApi) {
            try {
                // A. GameProfile
                Class<?> gameProfileClass = Class.forName("com.mojang.authlib.GameProfile");
                Constructor<?> gpConstructor = gameProfileClass.getConstructor(UUID.class, String.class);
                // The fallback profile has a random UUID and an empty name.
                Object profile = gpConstructor.newInstance(UUID.randomUUID(), "");

                // B. Property
                Class<?> propertyClass = Class.forName("com.mojang.authlib.properties.Property");
                Constructor<?> propConstructor = propertyClass.getConstructor(String.class, String.class);
                Object property = propConstructor.newInstance("textures", texture);

                // C. Agregar la propiedad al GameProfile
                Method getProperties = gameProfileClass.getMethod("getProperties");
                Object properties = getProperties.invoke(profile);

                Method put = properties.getClass().getMethod("put", Object.class, Object.class);
                put.invoke(properties, "textures", property);

                // D. Inyectar en SkullMeta (con manejo de versiones: GameProfile vs ResolvableProfile)
                Field profileField = meta.getClass().getDeclaredField("profile");
                profileField.setAccessible(true);

                // Por defecto se asigna el GameProfile directamente
                Object valueToSet = profile;

                // Si existe ResolvableProfile, el campo espera ese tipo: envolvemos el GameProfile
                try {
                    Class<?> resolvableClass = Class.forName("net.minecraft.world.item.component.ResolvableProfile");
                    Constructor<?> resConstructor = resolvableClass.getConstructor(gameProfileClass);
                    // When the wrapper class can be found, the field gets the wrapped profile
                    // instead of the raw GameProfile.
                    valueToSet = resConstructor.newInstance(profile);
                } catch (Exception ignored) {
                    // Si falla, usamos el GameProfile normal
                }

                profileField.set(meta, valueToSet);

            } catch (Exception e) {
                e.printStackTrace(); // Solo si el fallback falla imprimimos error
            }
        }

        // getItemMeta returns a copy, so changes show on the item only once it is set back.
        head.setItemMeta(meta);
        return head;
    }
}
