package listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.kits.KitRepository;
import app.lesson.AppSettings;
import br.com.dalvelio.tabla.MainActivity;

/**
 * An unlocked loop: downloads it from the address it carries (on the content server the settings
 * name, where they name one) into the kits folder as kit 9999<loop id>, its loop.wav beside its
 * dto.json, and opens the main screen on that kit, which loads it once the download is in.
 */
public final class KitInstalledCallback implements DialogCallback {
    private final Activity activity;
    private final LoopDTO loop;

    public KitInstalledCallback(Activity activity, LoopDTO loop) {
        this.activity = activity;
        this.loop = loop;
    }

    @Override
    public void onAnswer() {
        final int kitId = Integer.parseInt("9999" + loop.getId());
        final File folder = new File(KitRepository.getInstance().folder(activity), String.valueOf(kitId));
        final String server = AppSettings.getInstance(activity).getContentServer();
        new Thread(() -> {
            try {
                URL address = new URL(loop.getUrl_file());
                URL url = server == null ? address : new URL(new URL(server), address.getFile());
                folder.mkdirs();
                try (InputStream in = url.openStream()) {
                    Files.copy(in, new File(folder, "loop.wav").toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                JsonObject dto = new Gson().toJsonTree(loop).getAsJsonObject();
                dto.addProperty("id", kitId);
                dto.addProperty("url_kit_zip", loop.getUrl_file());
                Files.write(new File(folder, "dto.json").toPath(), dto.toString().getBytes(StandardCharsets.UTF_8));
                KitRepository.getInstance().reload();
            } catch (Exception e) {
                Log.e("KitInstalledCallback", "loop " + loop.getId() + " not downloaded: " + e);
            }
        }).start();
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("kit_id", String.valueOf(kitId)));
        activity.finish();
    }
}
