package fr.renrarel.FastDriver.doublures;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's ranking server (a game's server is not rebuilt): a small HTTP server on
 * loopback that the game reaches through the JVM's proxy setting, so that every request to
 * http://classement.example/... comes here. It keeps the recorded pairs in memory and prints one
 * line per request it serves.
 */
public class ServeurClassement {

	static final Pattern RANG = Pattern.compile("(pseudo|score)(\\d+)\\.txt");

	public final HttpServer serveur;
	final List<Object[]> inscrits = new ArrayList<>(); // { pseudo, score }
	List<Object[]> classement = new ArrayList<>();

	/** Starts the server and points the game's requests at it. */
	public ServeurClassement() throws IOException {
		serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serveur.createContext("/", this::repondre);
		serveur.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(serveur.getAddress().getPort()));
	}

	public void arreter() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		serveur.stop(0);
	}

	synchronized void repondre(HttpExchange echange) throws IOException {
		String chemin = echange.getRequestURI().getPath();
		String nom = chemin.substring(chemin.lastIndexOf('/') + 1);
		Matcher rang = RANG.matcher(nom);
		String corps = null;
		int code = 200;
		if (nom.equals("testping.txt")) {
			corps = "pong";
		} else if (nom.equals("ajouterscorefastdriver.php")) {
			String pseudo = null;
			String score = null;
			String requete = echange.getRequestURI().getRawQuery();
			for (String parametre : requete == null ? new String[0] : requete.split("&")) {
				String[] cle = parametre.split("=", 2);
				String valeur = cle.length > 1 ? URLDecoder.decode(cle[1], StandardCharsets.UTF_8) : "";
				if (cle[0].equals("pseudo")) pseudo = valeur;
				if (cle[0].equals("score")) score = valeur;
			}
			if (pseudo != null && score != null && score.matches("\\d+")) {
				inscrits.add(new Object[] {pseudo, Integer.parseInt(score)});
				corps = "ok";
			} else {
				code = 400;
			}
		} else if (nom.equals("obtenirclassementfastdriver.php")) {
			classement = new ArrayList<>(inscrits);
			classement.sort(Comparator.comparing((Object[] paire) -> (Integer) paire[1]).reversed());
			corps = "ok";
		} else if (rang.matches() && Integer.parseInt(rang.group(2)) >= 1 && Integer.parseInt(rang.group(2)) <= 10) {
			int n = Integer.parseInt(rang.group(2));
			boolean vide = n > classement.size();
			if (rang.group(1).equals("pseudo")) corps = vide ? "" : (String) classement.get(n - 1)[0];
			else corps = vide ? "0" : String.valueOf(classement.get(n - 1)[1]);
		} else {
			code = 404;
		}
		if (corps == null) corps = "";
		System.out.println("serveur de classement : " + echange.getRequestMethod() + " " + echange.getRequestURI() + " -> " + code + " " + corps);
		byte[] octets = corps.getBytes(StandardCharsets.UTF_8);
		echange.sendResponseHeaders(code, octets.length == 0 ? -1 : octets.length);
		try (OutputStream sortie = echange.getResponseBody()) {
			sortie.write(octets);
		}
	}

}
