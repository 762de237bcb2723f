/*
 * Checks how Reflect maps the member and class names the plug-in asks for onto what is actually
 * present, using small nested classes whose members have short names.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import org.junit.jupiter.api.Test;

/** Finding the server's members whose names differ from the ones the plug-in asks for. */
class ReflectTest {

    @SuppressWarnings("unused")
    static class Handle {
        public void a(double x, double y, double z, float yaw, float pitch) {
        }

        public void b() {
        }

        public int c(int id) {
            return id;
        }
    }

    @SuppressWarnings("unused")
    static class SkullMetaLike {
        private GameProfile a;
        private String owner;
    }

    @SuppressWarnings("unused")
    static class Limiter {
        public static final Limiter UNLIMITED = new Limiter();
    }

    @Test
    void aMethodIsFoundByItsParametersWhereOnlyOneTakesThem() {
        // Handle has no setPositionRotation; a is the only method taking three doubles and two
        // floats, so its name comes back.
        assertEquals("a", Reflect.resolveMethodName("setPositionRotation", Handle.class,
                double.class, double.class, double.class, float.class, float.class));
        assertEquals("c", Reflect.resolveMethodName("createTag", Handle.class, int.class));
        assertEquals("b", Reflect.resolveMethodName("b", Handle.class));
        // several methods take no parameters: the name asked for is kept
        assertEquals("getHandle", Reflect.resolveMethodName("getHandle", Handle.class));
    }

    @Test
    void aFieldIsFoundByItsNameElseByTheOneTypeNamedLikeIt() {
        assertEquals("owner", Reflect.resolveFieldName(SkullMetaLike.class, "owner"));
        // No field is called profile, so the lookup falls to a, the only field of type
        // GameProfile.
        assertEquals("a", Reflect.resolveFieldName(SkullMetaLike.class, "profile"));
        assertEquals("UNLIMITED", Reflect.resolveFieldName(Limiter.class, ""));
        // With neither a field named texture nor a type matching it, the name asked for comes back
        // unchanged.
        assertEquals("texture", Reflect.resolveFieldName(SkullMetaLike.class, "texture"));
    }

    @Test
    void aClassNameLosesItsVersionPackageWhereOnlyThatLoads() {
        assertEquals("java.util.ArrayList", Reflect.resolveClassName("java.util.ArrayList"));
        // ArrayList has no versioned package, so dropping the v1_18_R2 segment gives the name that
        // loads.
        assertEquals("java.util.ArrayList", Reflect.resolveClassName("java.util.v1_18_R2.ArrayList"));
        assertEquals("net.minecraft.server.v1_18_R2.NBTBase", Reflect.resolveClassName("net.minecraft.server.v1_18_R2.NBTBase"));
    }
}
