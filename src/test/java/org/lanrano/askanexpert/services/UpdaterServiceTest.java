package org.lanrano.askanexpert.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanrano.askanexpert.Answer;
import com.lanrano.askanexpert.DatabaseHelper;
import com.lanrano.askanexpert.Query;
import com.lanrano.askanexpert.SqliteAnswerDao;
import com.lanrano.askanexpert.SqliteQueryDao;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ExpertServer;

@RunWith(RobolectricTestRunner.class)
public class UpdaterServiceTest {

	private ExpertServer server;
	private SqliteQueryDao queries;

	@Before
	public void setUp() throws Exception {
		DatabaseHelper.instance = null;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Path answers = Files.createTempFile("answers", ".txt");
		Files.writeString(answers, "1\tDr. Iron\t2026-12-12 10:00:00\tKeep it dry.\n");
		server = new ExpertServer(answers);
		server.start();
		queries = new SqliteQueryDao();
		Query question = new Query();
		question.setQuery("Why does iron rust?");
		question.setDate("2026-12-12 09:00:00");
		queries.insertQuery(question);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void sync() {
		Robolectric.buildService(UpdaterService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String status() {
		Cursor cursor = queries.getQueryById(1);
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex("status"));
	}

	@Test
	public void syncSendsAskedQuestionsAndStoresEachAnswerOnce() {
		sync();
		assertEquals("Why does iron rust?", server.questions.get(" 1").get("query"));
		assertEquals(1, new SqliteAnswerDao().getAnswersByQuery(1).getCount());
		assertEquals("Got reply", status());
		assertEquals("Successfully got answers", ShadowToast.getTextOfLatestToast());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("AskAnExpert.NEW_ANSWER", shadowOf(app).getBroadcastIntents().get(0).getAction());

		sync();
		assertEquals(1, new SqliteAnswerDao().getAnswersByQuery(1).getCount());
		assertEquals("Nothing to update in the database", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void questionsNotDeliveredStayAsked() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		sync();
		assertTrue(server.questions.isEmpty());
		assertEquals("asked", status());

		shadowOf(manager).setActiveNetworkInfo(online);
		server.stop();
		sync();
		assertEquals("asked", status());
	}

	@Test
	public void newAnswersAreStoredAndKeptOnUpgrade() {
		Answer answer = new Answer();
		answer.setQueryId(1);
		answer.setAnswer("Paint it.");
		assertTrue(new SqliteAnswerDao().insertAnswer(answer) > 0);

		DatabaseHelper.getInstance().onUpgrade(DatabaseHelper.getInstance().getWritableDatabase(), 9, 10);
		assertEquals(1, queries.countById(1));
		assertEquals(1, new SqliteAnswerDao().getAnswersByQuery(1).getCount());
	}
}
