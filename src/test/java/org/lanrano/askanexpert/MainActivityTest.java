package org.lanrano.askanexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrano.askanexpert.DatabaseHelper;
import com.lanrano.askanexpert.SqliteAnswerDao;
import com.lanrano.askanexpert.SqliteQueryDao;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanrano.askanexpert.services.UpdaterService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ExpertServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ExpertServer server;
	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		DatabaseHelper.instance = null;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Path answers = Files.createTempFile("answers", ".txt");
		Files.writeString(answers, "1\tDr. Iron\t2026-12-12 10:00:00\tKeep it dry.\n");
		server = new ExpertServer(answers);
		server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.queries_list);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void ask(String query, String details) {
		((EditText) activity.findViewById(R.id.name_edit)).setText("Ann");
		((EditText) activity.findViewById(R.id.email_edit)).setText("ann@example.org");
		((EditText) activity.findViewById(R.id.query_edit)).setText(query);
		((EditText) activity.findViewById(R.id.details_edit)).setText(details);
		activity.findViewById(R.id.ask_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UpdaterService that the screen asked for, as Android would. */
	private void sync() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdaterService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UpdaterService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String status(int queryId) {
		Cursor query = new SqliteQueryDao().getQueryById(queryId);
		query.moveToFirst();
		return query.getString(query.getColumnIndex("status"));
	}

	private TextView rowText(int id) {
		return (TextView) list.getChildAt(0).findViewById(id);
	}

	@Test
	public void askingSendsTheQuestionAndToastsTheServersAnswer() {
		ask("Why does iron rust?", "It is outside.");
		assertEquals("Ann", server.questions.get(" 1").get("uname"));
		assertEquals("sent", status(1));
		assertEquals("Your query is added to our database. We will be in touch with you soon ....",
				ShadowToast.getTextOfLatestToast());

		ask("", "No question.");
		assertEquals("asked", status(2));
		assertEquals("We are unable to process the request.", ShadowToast.getTextOfLatestToast());

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		ask("Asked offline?", "");
		assertEquals("asked", status(3));
		assertEquals(1, server.questions.size());
		shadowOf(manager).setActiveNetworkInfo(online);

		server.stop();
		ask("Is the server there?", "");
		assertEquals("We are unable to process the request --.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listShowsQuestionsCutWithTheirStateAndDate() {
		ask("Why does iron rust when it is left outside?",
				"It was a new gate, painted last spring, and the rust came through the paint in weeks.");
		assertEquals("Why does iron rust when  ...", rowText(R.id.query_view).getText().toString());
		assertEquals("It was a new gate, painted last spring, and the rust came t ...",
				rowText(R.id.queryDetails_view).getText().toString());
		assertEquals("Pending", rowText(R.id.queryStatus_view).getText().toString());
		assertEquals(Color.RED, rowText(R.id.queryStatus_view).getCurrentTextColor());
		assertEquals(new SimpleDateFormat("MMM, dd").format(new Date()), rowText(R.id.time_view).getText().toString());

		sync();
		assertEquals("Answered", rowText(R.id.queryStatus_view).getText().toString());
		assertEquals(Color.parseColor("#008000"), rowText(R.id.queryStatus_view).getCurrentTextColor());
	}

	@Test
	public void tappingAQuestionShowsItsAnswersAndDeleteRemovesIt() {
		ask("Why does iron rust?", "It is outside.");
		sync();
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Dr. Iron: Keep it dry."));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new SqliteAnswerDao().getAnswersByQuery(1).getCount());
	}
}
