// Stand-in for Firebase Remote Config, which no registry here serves: only the members that
// MainActivity calls. Its "server" is a Java properties file whose path the system property
// remote.config names.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig
{
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Properties activated = new Properties();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance()
    {
        return instance;
    }

    /** Keeps the settings. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings)
    {
        settings = configSettings;
    }

    /** Fetches the file and activates its values; fails with no file or one that can't be read. */
    public Task<Boolean> fetchAndActivate()
    {
        String path = System.getProperty("remote.config");
        if (path == null)
            return Tasks.forException(new IOException("remote.config is not set"));
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(path))
        {
            fetched.load(reader);
        }
        catch (IOException e)
        {
            return Tasks.forException(e);
        }
        activated.clear();
        activated.putAll(fetched);
        return Tasks.forResult(true);
    }

    /** The activated value, or "" when there is none. */
    public String getString(String key)
    {
        return activated.getProperty(key, "");
    }
}
