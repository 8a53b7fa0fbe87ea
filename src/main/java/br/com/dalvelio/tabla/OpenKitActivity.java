/*
 * Shows one kit screen with a thumbnail, a name and one action button, filled in according to the
 * integer "type" intent extra. Type 0 shows a kit to import from a thumbnail file path. Tapping it
 * hands that file's parent folder to the kit manager and closes the screen. Type 3 decodes a loop
 * id from "kit_id" and finds the loop in the loop library, and tapping runs openLoop, which picks
 * a dialog by whether the id is among the saved ones. Other types leave the layout as inflated.
 */
package br.com.dalvelio.tabla;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvaria.kolb_general.api.dto.loops.LoopDTO;

import app.kits.KitRepository;
import recording.LoopLibrary;

import listeners.KitInstalledCallback;
import listeners.KitNotInstalledCallback;
import listeners.NoOpCallback;

import app.lesson.AppSettings;
import helpers.PurchaseDialogs;
import helpers.ConfirmDialogs;

import ui.WindowUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class OpenKitActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public static final int TYPE_IMPORT = 0;

    public int kitType;
    public String kitName;
    /**
     * Path of the thumbnail in import mode; its parent directory is what gets imported.
     */
    public String kitThumbFileName;

    /**
     * Função que faz a verificação de acesso liberado para um kit
     *
     * @param loop Recebe como parametro o loop desejado
     */
    public final void openLoop(final LoopDTO loop) {
        // The saved ids are one semicolon-separated string, and each piece is compared as text.
        // For "4;17" a loop with id 17 matches and id 7 does not; an empty string splits into one
        // empty piece and matches nothing.
        String kits = AppSettings.getInstance(this).getLoopIds();
        String[] kit = kits.split(";");

        boolean hasThis = false;
        for (String s : kit) {
            if (s.equals(String.valueOf(loop.getId()))) {
                hasThis = true;
                break;
            }
        }

        // A found id leads to the purchase dialog with KitInstalledCallback. Otherwise the
        // confirmation dialog gets KitNotInstalledCallback plus a callback that does nothing.
        if (hasThis) {
            PurchaseDialogs.show(this, new KitInstalledCallback(this, loop));
        } else {
            ConfirmDialogs.show(this, new KitNotInstalledCallback(this, loop), new NoOpCallback());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_kit);
        WindowUtils.applyWindowFlags(getWindow());

        // se a rotação não estiver liberada, fica no modo deitado
        if ( ! AppSettings.getInstance(getApplicationContext()).readSettingsFlag()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns this toolbar only because setSupportActionBar ran just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(v -> finish());

        int pad = AppSettings.getInstance(this).getSidePadding();
        // Only a positive setting pads, and only left and right; any exception from it is ignored.
        if(pad > 0) {
            try {
                toolbar.setPadding(pad, 0, pad, 0);
            } catch (Exception e) {}
        }

        ImageView thumbnail = findViewById(R.id.layoutThumbnail);
        TextView textName = findViewById(R.id.textName);
        final LinearLayout layoutDownload = findViewById(R.id.layoutDownload);
        TextView textDownload = findViewById(R.id.textDownload);

        // A missing extra gives 0, which equals TYPE_IMPORT, so such intents take the import path.
        kitType = getIntent().getIntExtra("type", 0);

        if (kitType == TYPE_IMPORT) {
            getSupportActionBar().setTitle(R.string.kits_import_kit);
            textDownload.setText(R.string.kits_import);

            kitName = getIntent().getStringExtra("name");
            kitThumbFileName = getIntent().getStringExtra("thumbnail");

            // carregar a imagem
            try {
                // Any failure opening or decoding the file is swallowed, leaving the image empty
                // while the name and button still show.
                InputStream inputStream = new FileInputStream(kitThumbFileName);
                Drawable d = Drawable.createFromStream(inputStream, null);
                thumbnail.setImageDrawable(d);
                inputStream.close();
            } catch (Exception ex) {
            }

            // mostrar o nome
            textName.setText(kitName);

            // start para importar o kit: the thumbnail's folder is the kit, handed to the kits manager
            layoutDownload.setOnClickListener(v -> {
                // folder(this) runs before getManager() on every tap. The manager then gets the
                // directory holding the thumbnail, so /x/kit/thumb.png gives /x/kit.
                KitRepository.getInstance().folder(this);
                KitRepository.getInstance().getManager().handleKitFile(TYPE_IMPORT, new File(kitThumbFileName).getParentFile());
                finish();
            });

        } else if (kitType == 1) {
            // não faz nada aqui
        } else if (kitType == 3) {
            try {
                LoopDTO loop = null;
                int loopID = 0;

                int kitID = getIntent().getIntExtra("kit_id", 0);
                // The decimal text of kit_id is split on "9999" and its second piece is parsed, so
                // 12999934 gives ["12","34"] and loopID 34. Without "9999" the index throws, and
                // the catch below turns that into finish().
                loopID = Integer.parseInt(Integer.valueOf(kitID).toString().split("9999")[1]);

                // encontrando qual é o loop, in the loop catalogue (loaded once per process)
                LoopLibrary.getInstance().requestLoops(this);
                // The search never breaks, so if ids repeat, the last match wins.
                for (int i = 0; i < LoopLibrary.getInstance().getLoopsDto().getLoops().size(); i++) {
                    if (LoopLibrary.getInstance().getLoopsDto().getLoops().get(i).getId() == loopID) {
                        loop = LoopLibrary.getInstance().getLoopsDto().getLoops().get(i);
                    }
                }

                // se não tiver o loop fecha a activity
                if (loop == null) {
                    finish();
                    return;
                }

                Log.d("last_loop", "onCreate: "+loop);

                // colocar a imagem
                thumbnail.setImageResource(R.drawable.kit_loop_thumbnail);

                // colocar o nome
                kitName = "LOOP: " + loop.getName();

                getSupportActionBar().setTitle(R.string.kits_download_kit);
                textDownload.setText(R.string.kits_download);

                // colocar o nome
                textName.setText(kitName);

                // The lambda needs an effectively final copy because loop is reassigned above.
                final LoopDTO chosen = loop;
                layoutDownload.setOnClickListener(v -> openLoop(chosen));
            } catch (RuntimeException e) {
                // Any null or unreadable kit_id reached while building the loop screen closes the
                // activity instead of showing it half filled.
                finish();
            }
        }
    }
}
