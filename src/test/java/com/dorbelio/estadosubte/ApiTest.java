/*
 * Calls two endpoints of ApiAdapterEstadoDelSubte's service against the StatusApiServer that
 * StandIn starts, and checks how Gson maps each body. Each test gives the asynchronous call a
 * callback built by into. It then polls with StandIn.await, which idles the main looper between
 * checks so that the callback can be delivered and fill the reference.
 */
package com.dorbelio.estadosubte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbelio.estadosubte.api.ApiAdapterEstadoDelSubte;
import com.dorbelio.estadosubte.api.response.StationsResponse;
import com.dorbelio.estadosubte.entities.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Turns an AtomicReference into a Retrofit callback. success stores the body. failure rethrows
     * the RetrofitError, a RuntimeException, on the delivering thread, so the reference stays
     * null, await runs out and the assertTrue fails.
     */
    private static <T> Callback<T> into(final AtomicReference<T> result) {
        return new Callback<T>() {
            @Override
            public void success(T body, Response response) {
                result.set(body);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        };
    }

    @Test
    public void stationsAreReadWithEveryField() throws Exception {
        StandIn.server();
        AtomicReference<StationsResponse> result = new AtomicReference<>();
        ApiAdapterEstadoDelSubte.getApiService().getStations("key", into(result));
        assertTrue(StandIn.await(() -> result.get() != null));

        assertEquals(3, result.get().getStations().size());
        // Index 2 is the third station in the served data. Longitude and latitude come back as
        // Strings, not numbers, so they are compared as text.
        Station station = result.get().getStations().get(2);
        assertEquals(3, station.getId());
        assertEquals("premetro", station.getType());
        assertEquals("Pola", station.getName());
        assertEquals("premetro", station.getLine());
        assertEquals("General Savio", station.getBranch());
        assertEquals("-58.468", station.getLongitude());
        assertEquals("-34.674", station.getLatitude());
        assertEquals("Av. Riestra y Pola", station.getIntersection());
        assertEquals("47", station.getBusLinesDirection1());
        assertEquals("101", station.getBusLinesDirection2());
        // The creation time is parsed into a java.sql.Timestamp, so it is compared as a Timestamp
        // value rather than as text.
        assertEquals(Timestamp.valueOf("2019-04-10 09:00:00"), station.getCreationTimestamp());
    }

    @Test
    public void transfersAreUntypedListsAndMaps() throws Exception {
        StandIn.server();
        AtomicReference<Object> result = new AtomicReference<>();
        // getTransfers takes a Callback of Object, so Gson builds generic Maps and Lists. They are
        // read below by JSON key rather than through getters.
        ApiAdapterEstadoDelSubte.getApiService().getTransfers("key", into(result));
        assertTrue(StandIn.await(() -> result.get() != null));

        List<?> transfers = (List<?>) ((Map<?, ?>) result.get()).get("transfers");
        assertEquals(2, transfers.size());
        Map<?, ?> first = (Map<?, ?>) transfers.get(0);
        // Non-ASCII text such as Perú survives the round trip because the server encodes its
        // replies as UTF-8.
        assertEquals("Perú", first.get("from_station"));
        assertEquals("Catedral", first.get("to_station"));
    }
}
