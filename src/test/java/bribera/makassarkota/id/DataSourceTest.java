/*
 * Robolectric tests of the local SQLite stores and of the network check. The stores are login rows
 * through DBDataSource, kecamatan rows through DBDataSourceKecamatan and desa rows through
 * DBDataSourceDesa. Each store test inserts, reads back and counts rows, updates one row and
 * checks that its neighbour is unchanged, then deletes every row.
 */
package bribera.makassarkota.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {
    /**
     * Robolectric gives each test a fresh application, so rows written in one test do not reach
     * the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginStore_storesReadsUpdatesAndDeletes() {
        DBDataSource store = new DBDataSource(context);
        store.open();
        store.createLogin("andi@mail.id", "rahasia123", "Andi", 1, 0, "7301");
        store.createLogin("budi@mail.id", "makassar99", "Budi", 0, 1, "7302");

        assertEquals(2, store.getAllLogin().size());
        assertEquals(2, store.getJumlah());
        // getJumlahLogin counts the rows for one user value; an unknown user gives 0 rather than
        // an error.
        assertEquals(1, store.getJumlahLogin("budi@mail.id"));
        assertEquals(0, store.getJumlahLogin("nobody"));

        Login budi = store.getLogin("budi@mail.id");
        assertEquals("Budi", budi.getNama());
        assertEquals("makassar99", budi.getPassword());
        assertEquals(0, budi.getTpk());
        assertEquals(1, budi.getPpkbd());
        assertEquals("7302", budi.getIdSurveyor());

        budi.setNama("Budi Santoso");
        // budi comes from getLogin and so carries its row id; the check on andi confirms that only
        // that one row changed.
        store.updateLogin(budi);
        assertEquals("Budi Santoso", store.getLogin("budi@mail.id").getNama());
        assertEquals("Andi", store.getLogin("andi@mail.id").getNama());

        // deleteLogin takes no argument, and the next check expects the table to be empty
        // afterwards.
        store.deleteLogin();
        assertTrue(store.getAllLogin().isEmpty());
        store.close();
    }

    @Test
    public void kecamatanStore_labelsOnlyTheGivenKabupaten() {
        DBDataSourceKecamatan store = new DBDataSourceKecamatan(context);
        store.open();
        DBKecamatan mariso = store.createKecamatan("7371", "010", "Mariso");
        store.createKecamatan("7371", "020", "Mamajang");
        store.createKecamatan("7306", "030", "Bontonompo");
        assertTrue(mariso.getId() > 0);
        assertEquals("7371", mariso.getKodeKab());

        // The list starts with a prompt entry and formats each row as "code | name". Bontonompo,
        // in kabupaten 7306, is left out.
        assertEquals(Arrays.asList("PILIH KECAMATAN", "010 | Mariso", "020 | Mamajang"),
                store.getAllkodeKecamatan("7371"));
        // The count covers every kabupaten, unlike the filtered list above.
        assertEquals(3, store.getJumlah());
        // Lookups go by kecamatan code alone, with no kabupaten.
        assertEquals(1, store.getJumlahKecamatan("030"));
        assertEquals("Bontonompo", store.getKecamatan("030").getKecamatan());

        mariso.setKecamatan("Mariso Baru");
        store.updateKecamatan(mariso);
        assertEquals("Mariso Baru", store.getKecamatan("010").getKecamatan());
        assertEquals("Mamajang", store.getKecamatan("020").getKecamatan());

        store.deleteKecamatan();
        assertEquals(0, store.getAllKecamatan().size());
        store.close();
    }

    @Test
    public void desaStore_labelsOnlyTheGivenKecamatan() {
        DBDataSourceDesa store = new DBDataSourceDesa(context);
        store.open();
        DBDesa bontoala = store.createDesa("010", "001", "Bontoala");
        store.createDesa("010", "002", "Panambungan");
        store.createDesa("020", "003", "Labuang Baji");
        assertTrue(bontoala.getId() > 0);
        assertEquals("010", bontoala.getkodekec());

        // The same pattern as kecamatan: a prompt first, then only the rows of kecamatan 010.
        assertEquals(Arrays.asList("PILIH DESA/KELURAHAN", "001 | Bontoala", "002 | Panambungan"),
                store.getAllkodeDesa("010"));
        assertEquals(3, store.getJumlah());
        assertEquals(1, store.getJumlahDesa("003"));
        assertEquals("Labuang Baji", store.getDesa("003").getdesa());

        bontoala.setdesa("Bontoala Tua");
        store.updateDesa(bontoala);
        assertEquals("Bontoala Tua", store.getDesa("001").getdesa());
        assertEquals("Panambungan", store.getDesa("002").getdesa());

        store.deleteDesa();
        assertEquals(0, store.getAllDesa().size());
        store.close();
    }

    @Test
    public void networkCheck_followsTheConnectivityState() {
        // Robolectric's default connectivity counts as connected; disconnectNetworks turns off
        // both mobile and wifi.
        assertTrue(ListData.isNetworkAvaliable(context));
        ApiServerRule.disconnectNetworks(context);
        assertFalse(ListData.isNetworkAvaliable(context));
    }
}
