package com.velmeria.addlogoandsignatureongalleryphotos.utilities;

/**
 * Only declared as a field type by the logo and preview screens, which never use the field.
 */
public class SecurePreferences {
}
