/*
 * Bundles a student id with a Base64 string and a file name for a profile edit. Both strings are
 * stored exactly as passed; nothing here encodes, decodes or checks them.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoEditarPerfil {
    int EstudianteId;
    String Base64;
    String Name_File;

    public PojoEditarPerfil(int estudianteId, String base64, String name_File) {
        EstudianteId = estudianteId;
        Base64 = base64;
        Name_File = name_File;
    }

    public int getEstudianteId() {
        return EstudianteId;
    }

    public void setEstudianteId(int estudianteId) {
        EstudianteId = estudianteId;
    }

    public String getBase64() {
        return Base64;
    }

    public void setBase64(String base64) {
        Base64 = base64;
    }

    public String getName_File() {
        return Name_File;
    }

    public void setName_File(String name_File) {
        Name_File = name_File;
    }
}
