/*
 * Holds the whole game and drives it from the rules file. newGame and loadState both call setup,
 * which parses the file into token lines and a label index and runs :setup. run then steps through
 * one label's lines: step handles flow and card-taking statements, and act handles plain changes.
 * Cards change places through put, so each card's deck name and the list that holds it stay in
 * step. startUndo and endUndo bracket a move and keep a snapshot only if the table changed; saving
 * writes cards and variables to one preferences store, while stats use another, keyed by game,
 * stat and level.
 */
package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules engine: the table of places and cards, its variables, undo, saving and stats, and the
 * interpreter of the game's rules file assets/games/GAME.game.
 *
 * One statement a line, "#" comments. ":name" starts a label; a run goes to "end", the next label or
 * the end of the file. The engine runs :setup (places, options; also before a load), :deal (new deal
 * only), :everymove (after each move, inside its undo step) and :finish; places name labels in
 * onmove (decide with "take"), ondrop ("drop"), onclick and ondoubleclick ("sendto PATTERN").
 * Statements: place NAME TYPE BACK X Y [w= h= miny= xm= ym= scale= onclick= ondoubleclick= onmove=
 * ondrop= cover=A,B] | margin N | set V EXPR | add V EXPR | setf V FLOAT | deck P COPIES SUITS |
 * shuffle P | pull FROM TO RANK SUIT | move N|all FROM TO [up|down] (one card at a time) |
 * flip PAT [down] | take | drop | sendto PAT | finish | nomoves | need COND |
 * if COND then STATEMENT | if COND / endif | for V in PAT / next / break | goto :L | end.
 * PAT: a name or PREFIX*. Place refs: name, loop variable, src (the card's place), dst (drop target).
 * Values: number, variable, level, moves, card.rank|suit|color|back|run,
 * P.count|empty|rank|suit|color|back|runsuit|runalt|runany|covered, PAT*.count|empty; EXPR joins values
 * with + and -; COND is EXPR OP EXPR (== != < > <= >=) or "P is PAT", joined by and / or.
 * Suits s=1 h=2 d=3 c=4, colour 1 red. labeljumps counts label runs (max 200), labelgotos gotos (1000).
 */
public class SolitaireState {

	/**
	 * A whole-table snapshot. Each place's list is copied, but the card objects are shared with
	 * the live table, so their face-down flags are held apart in backs; both variable maps are
	 * copied too.
	 */
	static class Undo {
		HashMap<String, ArrayList<SolitaireCard>> cards = new HashMap<String, ArrayList<SolitaireCard>>();
		HashMap<String, boolean[]> backs = new HashMap<String, boolean[]>();
		HashMap<String, Integer> ints;
		HashMap<String, Float> floats;
	}

	/**
	 * One open for loop: the variable being aliased, the place names it walks, the index into
	 * them, and start, the line after the for, which next jumps back to.
	 */
	static class Loop {
		String var;
		List<String> names;
		int i, start;
	}

	/**
	 * Stat names that clearStats removes for level slots 0 to 4.
	 */
	static final String[] STATS = {"played", "won", "lost", "streak", "winstreak", "maxwinstreak", "maxlosestreak",
		"highscore", "totalscore", "besttime", "totaltime"};
	/**
	 * A gametype's position here plus one is the level number read as level in rules and used in
	 * stat keys.
	 */
	static final List<String> LEVELS = Arrays.asList("klondikeeasy", "klondikemedium", "klondikehard", "klondikevery");
	/**
	 * The operator tokens cmp scans for; the one-character ones are told apart by length.
	 */
	static final List<String> OPS = Arrays.asList("==", "!=", "<", ">", "<=", ">=", "is");

	/**
	 * placesInt keeps the order in which places were declared, and every walk over the table
	 * (patterns, encode, snapshot, save) follows it.
	 */
	public HashMap<String, SolitairePlace> places = new HashMap<String, SolitairePlace>();
	public ArrayList<String> placesInt = new ArrayList<String>();
	/**
	 * Rule variables; val reads an unset one as 0.
	 */
	public HashMap<String, Integer> varInt = new HashMap<String, Integer>();
	public HashMap<String, Float> varFloat = new HashMap<String, Float>();
	public ArrayList<Undo> undoStack = new ArrayList<Undo>();

	public String game = "", gametype = "klondikemedium", regrev = "r0", tail = "", movingPlaceName = "";
	/**
	 * moving is true while a taken card waits for a drop, and ondrop statements turn it false when
	 * they accept one.
	 */
	public boolean moving, reanimate, finished, nomoves, putTail, timeOn = true, tabletInt;
	public SolitaireCard movingCard;
	/**
	 * The card the last take accepted; doLabel keeps it as movingCard when other cards under the
	 * same touch ask for the same onmove.
	 */
	SolitaireCard taken;
	public SolitairePlace movingPlace, oldMovingPlace;
	/**
	 * movedelay grows by 2 with each put, so cards moved together start one after another; settle
	 * resets it.
	 */
	public int movingIndex, labeljumps, labelgotos, movedelay, margin = 8, startcardwi = 128, startcardhe = 160, bgInt, started;
	/**
	 * Seconds; -1 means the clock has not started, or has not stopped.
	 */
	public long timestart = -1, timefinish = -1;

	/**
	 * The rules file with one token array per non-empty line, after comments are stripped; label
	 * lines are kept so that a run stops at the next one.
	 */
	String[][] code = new String[0][];
	/**
	 * A label, written with its colon, mapped to its index in code.
	 */
	HashMap<String, Integer> labels = new HashMap<String, Integer>();
	/**
	 * alias maps loop variables to the place name they stand for now; covers maps a place name to
	 * its comma list of covering places.
	 */
	HashMap<String, String> alias = new HashMap<String, String>(), covers = new HashMap<String, String>();
	/**
	 * startDeal is the encoded table right after the deal; saveCards copies it to savedDeal, which
	 * restoreCards lays out again.
	 */
	String startDeal = "", savedDeal = "";
	/**
	 * The snapshot taken by startUndo; endUndo pushes it or drops it.
	 */
	Undo pending;

	// ---------------------------------------------------------------- games

	public void newGame(String game, String gametype)
	{
		// Replacing a started, unfinished game counts as a loss; started is reset to 0 after each
		// deal.
		if (started > 0 && !finished && !this.game.equals("")) putStat("lost", 0);
		// An empty name falls back to games/klondike.game.
		this.game = game.equals("") ? "klondike" : game;
		this.gametype = gametype;
		setup();
		// setup's :setup run used up label budget, so clearing it gives :deal the full 200 runs
		// and 1000 gotos.
		labeljumps = labelgotos = 0;
		run(":deal");
		// Dealt cards appear at once rather than staggered, and the laid-out table becomes the
		// restart point.
		settle();
		startDeal = encode();
		started = 0;
		finished = nomoves = false;
		timestart = timefinish = -1;
	}

	/** Reads the rules file, clears the table and runs :setup. */
	void setup()
	{
		ArrayList<String[]> lines = new ArrayList<String[]>();
		labels.clear();
		// Comments are cut before trimming, and blank or comment-only lines get no index, so
		// labels map to positions in code, not in the file.
		for (String l : Gdx.files.internal("games/" + game + ".game").readString().split("\n"))
		{
			int h = l.indexOf('#');
			l = (h < 0 ? l : l.substring(0, h)).trim();
			if (l.length() == 0) continue;
			// The label maps to its own line; run starts on the line after it.
			if (l.startsWith(":")) labels.put(l, lines.size());
			lines.add(l.split("\\s+"));
		}
		code = lines.toArray(new String[0][]);
		// The rules rebuild every place on each new game or load, and cards from the old table are
		// dropped.
		places.clear(); placesInt.clear(); varInt.clear(); varFloat.clear(); covers.clear(); alias.clear();
		undoStack.clear();
		moving = false; movingCard = null; movingPlace = oldMovingPlace = null;
		// Defaults that :setup may overwrite.
		varInt.put("size", 7); varInt.put("points", 0);
		varFloat.put("left", 0f); varFloat.put("right", 0f);
		labeljumps = labelgotos = 0;
		run(":setup");
		reanimate = true;
	}

	public void doLabel(String label)
	{
		// KSGame tries every card under the finger: once one is taken, another card's onmove is
		// not run and the taken card stays the moving one.
		if (moving && taken != null && movingCard != taken && movingCard != null
			&& label.equals(places.get(movingCard.deck).onmove))
		{
			movingCard = taken;
			return;
		}
		run(label);
	}

	// ---------------------------------------------------------------- interpreter

	void run(String label)
	{
		// Labels are stored with their colon, so a bare name from a place option such as
		// onmove=move gets one added. Each run counts toward labeljumps, and after 200 runs since
		// the last reset every further call returns at once.
		Integer at = labels.get(label.startsWith(":") ? label : ":" + label);
		if (at == null || ++labeljumps > 200) return;
		// These loops belong to this run only; a nested run from sendto gets its own list.
		ArrayList<Loop> loops = new ArrayList<Loop>();
		// step returns -1 to stop early; otherwise the run ends at the next label line or at the
		// end of the file.
		int pc = at + 1;
		while (pc >= 0 && pc < code.length && !code[pc][0].startsWith(":"))
			pc = step(code[pc], 0, pc + 1, loops);
	}

	/** Runs the statement in t from token i; returns the next line, or -1 to end the label. */
	int step(String[] t, int i, int pc, ArrayList<Loop> loops)
	{
		String w = t[i];
		if (w.equals("if"))
		{
			// When the line contains then, the rest is a one-line statement run in place. Without
			// it the if opens a block, and a false condition jumps past the matching endif; endif
			// itself reaches act and does nothing.
			int th = i;
			while (th < t.length && !t[th].equals("then")) th++;
			boolean ok = cond(t, i + 1, th);
			if (th < t.length) return ok ? step(t, th + 1, pc, loops) : pc;
			return ok ? pc : skip(pc);
		}
		// A false need ends the whole label, not just the line.
		if (w.equals("need")) return cond(t, i + 1, t.length) ? pc : -1;
		if (w.equals("end")) return -1;
		if (w.equals("for"))
		{
			Loop l = new Loop();
			// for V in PAT reads the pattern from the fourth word and does not check the word
			// "in"; the names are resolved once, when the loop starts.
			l.var = t[i + 1]; l.names = names(t[i + 3]); l.start = pc;
			// When no place matches, the body is skipped entirely.
			if (l.names.isEmpty()) return skipLoop(pc);
			alias.put(l.var, l.names.get(0));
			loops.add(l);
			return pc;
		}
		if (w.equals("next") && !loops.isEmpty())
		{
			Loop l = loops.get(loops.size() - 1);
			// next moves on and jumps back to the first body line; after the last name it pops the
			// loop and falls through. A loop over pile1 to pile3 runs its body three times.
			if (++l.i < l.names.size())
			{
				alias.put(l.var, l.names.get(l.i));
				return l.start;
			}
			loops.remove(l);
			return pc;
		}
		if (w.equals("break") && !loops.isEmpty())
		{
			// break drops the innermost loop and resumes after its matching next.
			loops.remove(loops.size() - 1);
			return skipLoop(pc);
		}
		if (w.equals("goto"))
		{
			Integer at = labels.get(t[i + 1]);
			// The target must be written with its colon, as in goto :L. An unknown label, or the
			// 1001st goto since the last reset, ends the run; otherwise the run goes on from the
			// target until the next label.
			loops.clear();
			return at == null || ++labelgotos > 1000 ? -1 : at + 1;
		}
		if (w.equals("take"))
		{
			// Only a face-up card can be taken. take records the card's place and index so that a
			// later drop moves the card and every card above it.
			if (movingCard == null || movingCard.back) return -1;
			movingPlace = oldMovingPlace = places.get(movingCard.deck);
			movingPlaceName = movingCard.deck;
			movingIndex = movingPlace.cards.indexOf(movingCard);
			moving = true;
			taken = movingCard;
		}
		else if (w.equals("drop"))
		{
			// src is the moving card's place. movingPlace is the target the caller set, so a drop
			// straight after take, with the target still equal to the source, is refused.
			SolitairePlace s = place("src");
			if (!moving || s == null || s == movingPlace) return -1;
			// The cards from movingIndex up are copied before the view is cleared; taking the
			// third of five cards moves three.
			List<SolitaireCard> sub = s.cards.subList(movingIndex, s.cards.size());
			ArrayList<SolitaireCard> run = new ArrayList<SolitaireCard>(sub);
			sub.clear();
			String to = nameOf(movingPlace);
			for (SolitaireCard c : run) put(c, to);
			// moving turning false tells the caller that the drop was accepted.
			moving = false;
		}
		else if (w.equals("sendto"))
		{
			// The source's onmove first decides whether the card may be taken; then each matching
			// place with an ondrop, other than the source, runs its ondrop until one of them
			// accepts.
			SolitairePlace s = place("src");
			// With no moving card, src names no place and there is nothing to send.
			if (s == null) return pc;
			moving = false;
			// moving is cleared first, so if onmove does not take the card, the loop below stops
			// at once.
			run(s.onmove);
			for (String n : names(t[i + 1]))
			{
				SolitairePlace d = places.get(n);
				if (!moving) break;
				if (d == s || d.ondrop.equals("")) continue;
				oldMovingPlace = s; movingPlace = d; movingPlaceName = n;
				run(d.ondrop);
			}
			moving = false;
		}
		else act(t, i);
		return pc;
	}

	/** Plain statements: they change the table or variables and never end the label. */
	void act(String[] t, int i)
	{
		String w = t[i];
		if (w.equals("place"))
		{
			// place NAME TYPE BACK X Y is followed by key=value options; each option word needs an
			// '='.
			SolitairePlace p = new SolitairePlace();
			p.type = t[i + 2]; p.back = t[i + 3];
			p.posx = Float.valueOf(t[i + 4]); p.posy = Float.valueOf(t[i + 5]);
			for (int j = i + 6; j < t.length; j++)
			{
				// The key is the text before '=' and the value is everything after it.
				String k = t[j].substring(0, t[j].indexOf('=')), v = t[j].substring(k.length() + 1);
				if (k.equals("w")) p.poswidth = Integer.parseInt(v);
				else if (k.equals("h")) p.posheight = Integer.parseInt(v);
				else if (k.equals("miny")) p.miny = Float.valueOf(v);
				else if (k.equals("xm")) p.xm = Float.parseFloat(v);
				else if (k.equals("ym")) p.ym = Float.parseFloat(v);
				else if (k.equals("scale")) p.scale = Float.valueOf(v);
				else if (k.equals("onclick")) p.onclick = v;
				else if (k.equals("ondoubleclick")) p.ondoubleclick = v;
				else if (k.equals("onmove")) p.onmove = v;
				else if (k.equals("ondrop")) p.ondrop = v;
				else if (k.equals("cover")) covers.put(t[i + 1], v);
			}
			places.put(t[i + 1], p);
			placesInt.add(t[i + 1]);
		}
		else if (w.equals("margin")) margin = Integer.parseInt(t[i + 1]);
		else if (w.equals("set")) varInt.put(t[i + 1], expr(t, i + 2, t.length));
		else if (w.equals("add")) varInt.put(t[i + 1], val(t[i + 1]) + expr(t, i + 2, t.length));
		else if (w.equals("setf")) varFloat.put(t[i + 1], Float.valueOf(t[i + 2]));
		else if (w.equals("deck"))
		{
			// Each copy adds 13 cards, ranks 1 to 13, per suit letter; the cards start face down.
			// For example, deck stock 2 sh adds 52 cards.
			String n = name(t[i + 1]);
			for (int c = val(t[i + 2]); c > 0; c--)
				for (char s : t[i + 3].toCharArray())
					for (int r = 1; r <= 13; r++)
						put(new SolitaireCard("" + s + r), n);
		}
		else if (w.equals("shuffle")) Collections.shuffle(place(t[i + 1]).cards);
		else if (w.equals("pull"))
		{
			// Finds the first card whose name is the suit followed by the rank (pull stock found1
			// 1 h looks for h1) and moves it face up. Stopping right after the removal keeps the
			// loop from iterating over a changed list.
			for (SolitaireCard c : place(t[i + 1]).cards)
				if (c.vc.equals(t[i + 4] + t[i + 3]))
				{
					place(t[i + 1]).cards.remove(c);
					c.back = false;
					put(c, name(t[i + 2]));
					break;
				}
		}
		else if (w.equals("move"))
		{
			// Cards come off the end of the list, its top, one at a time, so three moved cards
			// land in reverse order; all stops when the source runs out.
			SolitairePlace from = place(t[i + 2]);
			String to = name(t[i + 3]);
			for (int n = t[i + 1].equals("all") ? Integer.MAX_VALUE : val(t[i + 1]); n > 0 && from.cards.size() > 0; n--)
			{
				SolitaireCard c = from.cards.remove(from.cards.size() - 1);
				// With a fourth word, each card is set face down for "down" and face up for any
				// other word; without one, cards keep their side.
				if (t.length > i + 4) c.back = t[i + 4].equals("down");
				put(c, to);
			}
		}
		else if (w.equals("flip"))
		{
			for (String n : names(t[i + 1]))
			{
				ArrayList<SolitaireCard> l = places.get(n).cards;
				// Only the top card turns: face up with no extra word, face down with any extra
				// word. Empty places are skipped.
				if (l.size() > 0) l.get(l.size() - 1).back = t.length > i + 2;
				reanimate = true;
			}
		}
		else if (w.equals("finish")) finished = true;
		else if (w.equals("nomoves"))
		{
			// The message goes out through tail, with putTail marking it as new.
			nomoves = true;
			tail = "No more moves!"; putTail = true;
		}
	}

	/** The line after the matching endif. */
	int skip(int pc)
	{
		// Only block ifs (those without then) raise the depth, so nested blocks match their own
		// endif. The search stops at the next label and returns its index, which ends the run.
		for (int d = 0; pc < code.length && !code[pc][0].startsWith(":"); pc++)
		{
			String w = code[pc][0];
			if (w.equals("if") && !Arrays.asList(code[pc]).contains("then")) d++;
			else if (w.equals("endif") && d-- == 0) return pc + 1;
		}
		return pc;
	}

	/** The line after the "next" that closes the loop we are in. */
	int skipLoop(int pc)
	{
		// Nested for lines raise the depth so that only the next belonging to the current loop
		// ends the skip; a label stops the search as in skip.
		for (int d = 0; pc < code.length && !code[pc][0].startsWith(":"); pc++)
		{
			if (code[pc][0].equals("for")) d++;
			else if (code[pc][0].equals("next") && d-- == 0) return pc + 1;
		}
		return pc;
	}

	boolean cond(String[] t, int a, int b)
	{
		// and binds tighter than or: each or-group is true if all its comparisons are, and the
		// result is true if any group is. Once a group has failed, or an earlier group has
		// succeeded, the remaining comparisons are not evaluated; "a == 1 or b == 2 and c == 3"
		// means a==1 or (b==2 and c==3).
		boolean any = false, all = true;
		for (int i = a, s = a; i <= b; i++)
			if (i == b || t[i].equals("and") || t[i].equals("or"))
			{
				if (all && !any) all = cmp(t, s, i);
				s = i + 1;
				if (i == b || t[i].equals("or"))
				{
					any |= all;
					all = true;
				}
			}
		return any;
	}

	boolean cmp(String[] t, int a, int b)
	{
		int o = a;
		while (!OPS.contains(t[o])) o++;
		// P is PAT tests whether P's resolved name is among the pattern's names, as in src is
		// tab*.
		if (t[o].equals("is")) return names(t[o + 1]).contains(name(t[a]));
		int x = expr(t, a, o), y = expr(t, o + 1, b), c = t[o].charAt(0);
		// The one-character operators are < and >; among two-character ones the first character
		// picks ==, !=, <=, and otherwise >=.
		if (t[o].length() == 1) return c == '<' ? x < y : x > y;
		return c == '=' ? x == y : c == '!' ? x != y : c == '<' ? x <= y : x >= y;
	}

	int expr(String[] t, int a, int b)
	{
		// Values sit at every other token with operators between them; any operator other than '-'
		// adds, and an operator with no value after it is ignored.
		int v = val(t[a]);
		for (int i = a + 1; i + 1 < b; i += 2)
			v += t[i].equals("-") ? -val(t[i + 1]) : val(t[i + 1]);
		return v;
	}

	int val(String s)
	{
		char c0 = s.charAt(0);
		// A leading '-' is parsed as a negative literal.
		if (Character.isDigit(c0) || c0 == '-') return Integer.parseInt(s);
		if (s.equals("level")) return getGameTypeNr();
		// moves runs a full trial of every take and drop, so each read reruns rule labels.
		if (s.equals("moves")) return anyMove() ? 1 : 0;
		int dot = s.indexOf('.');
		if (dot < 0)
		{
			Integer v = varInt.get(s);
			return v == null ? 0 : v;
		}
		String r = s.substring(0, dot), p = s.substring(dot + 1);
		// On a pattern, empty counts the empty places and any other property counts all their
		// cards: foundations holding 13, 13, 0 and 5 cards give count 31 and empty 1.
		if (r.endsWith("*"))
		{
			int n = 0;
			for (String k : names(r))
			{
				int c = places.get(k).cards.size();
				n += p.equals("empty") ? (c == 0 ? 1 : 0) : c;
			}
			return n;
		}
		// card reads the moving card; a place reads its top card once the place-only properties
		// below are ruled out.
		SolitaireCard card = movingCard;
		if (!r.equals("card"))
		{
			SolitairePlace pl = place(r);
			// An unknown place reads 0 for every property.
			if (pl == null) return 0;
			ArrayList<SolitaireCard> l = pl.cards;
			if (p.equals("count")) return l.size();
			if (p.equals("empty")) return l.isEmpty() ? 1 : 0;
			// Sums the cards on the places listed in this place's cover option, so 0 means nothing
			// covers it.
			if (p.equals("covered"))
			{
				int n = 0;
				if (covers.containsKey(name(r)))
					for (String k : covers.get(name(r)).split(",")) n += places.get(k).cards.size();
				return n;
			}
			if (p.startsWith("run"))
			{
				// Counts face-up cards from the top that each sit one rank below the card beneath.
				// runsuit also needs the same suit, runalt needs alternating colours, and any
				// other run word needs neither. A face-down top gives 0, and 9h 8s 7d face up over
				// a face-down card give runalt 3.
				int n = l.isEmpty() || l.get(l.size() - 1).back ? 0 : 1;
				for (int i = l.size() - 2; n > 0 && i >= 0; i--, n++)
				{
					SolitaireCard a = l.get(i), b = l.get(i + 1);
					if (a.back || a.rank != b.rank + 1 || p.equals("runsuit") && a.suit != b.suit
						|| p.equals("runalt") && color(a) == color(b)) break;
				}
				return n;
			}
			card = l.isEmpty() ? null : l.get(l.size() - 1);
		}
		// A missing card reads 0 for every property.
		if (card == null) return 0;
		if (p.equals("rank")) return card.rank;
		if (p.equals("suit")) return card.suit;
		if (p.equals("color")) return color(card);
		if (p.equals("back")) return card.back ? 1 : 0;
		// Any other property, such as run on card, gives the number of cards from this card to the
		// top of its place, itself included: the third of five gives 3.
		ArrayList<SolitaireCard> l = places.get(card.deck).cards;
		return l.size() - l.indexOf(card);
	}

	static int color(SolitaireCard c)
	{
		return c.suit == 2 || c.suit == 3 ? 1 : 0;
	}

	/** Place names a pattern or reference stands for. */
	List<String> names(String pat)
	{
		// A pattern walks placesInt in declared order; anything else resolves one reference, even
		// one that names no place.
		if (pat.endsWith("*"))
		{
			ArrayList<String> l = new ArrayList<String>();
			for (String n : placesInt)
				if (n.startsWith(pat.substring(0, pat.length() - 1))) l.add(n);
			return l;
		}
		return Collections.singletonList(name(pat));
	}

	String name(String ref)
	{
		// Loop variables are checked first, so one named src or dst would hide those references.
		if (alias.containsKey(ref)) return alias.get(ref);
		// With no moving card, src resolves to the empty name, which matches no place.
		if (ref.equals("src")) return movingCard == null ? "" : movingCard.deck;
		if (ref.equals("dst")) return nameOf(movingPlace);
		return ref;
	}

	SolitairePlace place(String ref)
	{
		return places.get(name(ref));
	}

	String nameOf(SolitairePlace p)
	{
		// A lookup by identity; a place that is not in the table gives the empty name.
		for (String n : placesInt)
			if (places.get(n) == p) return n;
		return "";
	}

	void put(SolitaireCard c, String to)
	{
		// deck is set here for every card that enters a place, so it always matches the list the
		// card is put in.
		c.deck = to;
		c.delay = movedelay;
		// Three cards put in one move get delays m, m+2 and m+4, where m is the delay before the
		// move.
		movedelay += 2;
		c.requiresAnimating = true;
		places.get(to).cards.add(c);
		reanimate = true;
	}

	/** A deal or load lays the cards out at once, without the stagger of a move. */
	void settle()
	{
		// Zeroing both the counter and every card's delay makes all cards slide together.
		movedelay = 0;
		for (String n : placesInt)
			for (SolitaireCard c : places.get(n).cards) c.delay = 0;
	}

	/** Whether some take and drop is allowed now; tries them as the hint does and undoes them. */
	boolean anyMove()
	{
		// Saves every field the trial touches, including pending, which startUndo replaces below;
		// restoring them at the end leaves the caller's move as it was.
		SolitaireCard mc = movingCard;
		SolitairePlace mp = movingPlace, op = oldMovingPlace;
		String mn = movingPlaceName;
		int mi = movingIndex, lj = labeljumps, lg = labelgotos;
		boolean mv = moving, found = false;
		Undo pe = pending;
		for (String k : placesInt)
		{
			SolitairePlace p = places.get(k);
			// Tries the cards of each place that has an onmove, from the top down, until one legal
			// move is found.
			for (int j = p.cards.size() - 1; j >= 0 && !found && !p.onmove.equals(""); j--)
			{
				movingCard = p.cards.get(j);
				moving = false;
				// The budgets reset for each trial so earlier label runs do not cut it short.
				labeljumps = labelgotos = 0;
				run(p.onmove);
				for (String k2 : placesInt)
				{
					SolitairePlace q = places.get(k2);
					if (!moving || q == p || q.ondrop.equals("")) continue;
					oldMovingPlace = p; movingPlace = q; movingPlaceName = k2;
					labeljumps = labelgotos = 0;
					// Each trial drop is bracketed as an undo step, so doUndo can take back the
					// cards it moved.
					startUndo();
					run(q.ondrop);
					endUndo();
					// moving false means the trial drop was accepted.
					if (!moving)
					{
						doUndo();
						found = true;
					}
				}
			}
		}
		movingCard = mc; movingPlace = mp; oldMovingPlace = op; movingPlaceName = mn;
		movingIndex = mi; labeljumps = lj; labelgotos = lg; moving = mv; pending = pe;
		return found;
	}

	// ---------------------------------------------------------------- undo

	Undo snapshot()
	{
		// Copies each place's list, not the cards themselves, and records each card's side
		// separately.
		Undo u = new Undo();
		for (String n : placesInt)
		{
			ArrayList<SolitaireCard> l = places.get(n).cards;
			boolean[] b = new boolean[l.size()];
			for (int i = 0; i < b.length; i++) b[i] = l.get(i).back;
			u.cards.put(n, new ArrayList<SolitaireCard>(l));
			u.backs.put(n, b);
		}
		u.ints = new HashMap<String, Integer>(varInt);
		u.floats = new HashMap<String, Float>(varFloat);
		return u;
	}

	public void startUndo()
	{
		pending = snapshot();
	}

	public void endUndo()
	{
		if (pending == null) return;
		Undo now = snapshot();
		// The lists compare card objects by identity, since SolitaireCard defines no equals. A
		// step that changes no place's order and no card's side pushes nothing, even if variables
		// changed.
		if (!now.cards.equals(pending.cards)) undoStack.add(pending);
		else
			for (String n : placesInt)
				if (!Arrays.equals(now.backs.get(n), pending.backs.get(n)))
				{
					undoStack.add(pending);
					break;
				}
		pending = null;
	}

	public void doUndo()
	{
		if (undoStack.isEmpty()) return;
		// Each place is refilled from the snapshot, its face-down flags and deck names are
		// reapplied, and the variables are replaced wholesale; setup clears the stack, so
		// snapshots from an earlier table are not applied.
		Undo u = undoStack.remove(undoStack.size() - 1);
		for (String n : placesInt)
		{
			ArrayList<SolitaireCard> l = places.get(n).cards;
			l.clear();
			l.addAll(u.cards.get(n));
			for (int i = 0; i < l.size(); i++)
			{
				SolitaireCard c = l.get(i);
				c.back = u.backs.get(n)[i];
				c.deck = n;
				c.requiresAnimating = true;
			}
		}
		varInt.clear(); varInt.putAll(u.ints);
		varFloat.clear(); varFloat.putAll(u.floats);
		// An undo lifts a no-moves result.
		nomoves = false;
		reanimate = true;
	}

	// ---------------------------------------------------------------- restart, save, load

	/** The table as "place:card -card ...;" with "-" for a face-down card. */
	String encode()
	{
		// A stock with two face-down cards and a one-card waste encode as "stock:-s1 -h4
		// ;waste:h12 ;", and an empty place as "found1:;".
		StringBuilder b = new StringBuilder();
		for (String n : placesInt)
		{
			b.append(n).append(':');
			for (SolitaireCard c : places.get(n).cards) b.append(c.back ? "-" : "").append(c.vc).append(' ');
			b.append(';');
		}
		return b.toString();
	}

	public void saveCards()
	{
		savedDeal = startDeal;
	}

	public void restoreCards()
	{
		// Does nothing until saveCards has run. Places in the save that the table lacks are
		// skipped.
		if (savedDeal.equals("")) return;
		for (String part : savedDeal.split(";"))
		{
			String[] s = part.split(":");
			if (!places.containsKey(s[0])) continue;
			places.get(s[0]).cards.clear();
			// An empty place splits to its name alone, so it is just cleared.
			if (s.length > 1)
				for (String v : s[1].trim().split(" "))
				{
					// The leading '-' marks a face-down card and is removed before the name is
					// parsed.
					SolitaireCard c = new SolitaireCard(v.replace("-", ""));
					c.back = v.startsWith("-");
					put(c, s[0]);
				}
		}
		settle();
		startDeal = savedDeal;
	}

	public void saveState(GameAppKlondikeSolitaire app)
	{
		// Each place is given the running card index and returns the next one; the total goes
		// under "cards", and loadState reads the keys c0v, c0b, c0d and so on up to it.
		HashMap<String, Object> k = new HashMap<String, Object>();
		int i = 0;
		for (String n : placesInt) i = places.get(n).saveState(k, "P" + n, i);
		k.put("cards", i);
		for (Map.Entry<String, Integer> e : varInt.entrySet()) k.put("I" + e.getKey(), e.getValue());
		for (Map.Entry<String, Float> e : varFloat.entrySet()) k.put("F" + e.getKey(), e.getValue());
		k.put("game", game); k.put("gametype", gametype); k.put("regrev", regrev); k.put("deal", startDeal);
		k.put("started", started); k.put("finished", finished); k.put("nomoves", nomoves);
		// Elapsed seconds run up to now while the clock runs, or up to the stop time once it has
		// stopped; the value is -1 if the clock never started.
		k.put("elapsed", timestart == -1 ? -1L : (timefinish == -1 ? getUnixtime() : timefinish) - timestart);
		k.put("stopped", timefinish != -1);
		Preferences p = Gdx.app.getPreferences("solstate");
		// Clearing first drops keys from an older table, such as cards beyond the new count.
		p.clear();
		p.put(k);
		p.flush();
		app.regrev = regrev;
	}

	public void loadState()
	{
		Preferences pr = Gdx.app.getPreferences("pref");
		bgInt = pr.getInteger("bgInt", bgInt);
		timeOn = pr.getBoolean("timeOn", timeOn);
		Preferences p = Gdx.app.getPreferences("solstate");
		// With no saved game, a new deal starts.
		if (!p.contains("game"))
		{
			newGame(game, gametype);
			return;
		}
		game = p.getString("game");
		gametype = p.getString("gametype");
		regrev = p.getString("regrev", regrev);
		// setup rebuilds the places from the rules before the saved cards are put back into them.
		setup();
		for (String n : placesInt) places.get(n).loadState(p, "P" + n);
		for (int i = 0; i < p.getInteger("cards"); i++)
		{
			SolitaireCard c = new SolitaireCard(p.getString("c" + i + "v"));
			c.back = p.getBoolean("c" + i + "b");
			put(c, p.getString("c" + i + "d"));
		}
		// Saved variables overwrite the defaults set by setup and :setup.
		for (Map.Entry<String, ?> e : p.get().entrySet())
		{
			String key = e.getKey(), v = String.valueOf(e.getValue());
			if (key.startsWith("I")) varInt.put(key.substring(1), Integer.valueOf(v));
			if (key.startsWith("F")) varFloat.put(key.substring(1), Float.valueOf(v));
		}
		settle();
		startDeal = p.getString("deal", "");
		started = p.getInteger("started");
		finished = p.getBoolean("finished");
		nomoves = p.getBoolean("nomoves");
		long el = p.getLong("elapsed", -1);
		// The start is shifted back by the saved seconds, so 90 gives now - 90. A stopped clock is
		// stopped again at load time, which keeps the elapsed time the same.
		timestart = el == -1 ? -1 : getUnixtime() - el;
		timefinish = p.getBoolean("stopped") ? getUnixtime() : -1;
	}

	public void partialResume()
	{
		reanimate = true;
	}

	public void debugLog(String text)
	{
		Gdx.app.log("SolitaireState", text);
	}

	public long getUnixtime()
	{
		return System.currentTimeMillis() / 1000;
	}

	// ---------------------------------------------------------------- stats

	/** "won" (value = points) or "lost" end a game; "time" (seconds) follows a win. */
	public void putStat(String name, long value)
	{
		Preferences p = Gdx.app.getPreferences("stats2");
		// Each stat is written to slot 0, for all levels, and to the current level's slot; keys
		// join game, stat and slot, as in klondikewon3.
		for (int t : new int[] {0, getGameTypeNr()})
		{
			String k = game;
			if (name.equals("time"))
			{
				long b = p.getLong(k + "besttime" + t, 0);
				if (b == 0 || value < b) p.putLong(k + "besttime" + t, value);
				p.putLong(k + "totaltime" + t, p.getLong(k + "totaltime" + t, 0) + value);
				continue;
			}
			boolean won = name.equals("won");
			long streak = p.getLong(k + "streak" + t, 0);
			// streak is positive for wins in a row and negative for losses: after two losses it is
			// -2, and a win makes it 1.
			streak = won ? Math.max(streak, 0) + 1 : Math.min(streak, 0) - 1;
			p.putLong(k + "streak" + t, streak);
			p.putLong(k + "played" + t, p.getLong(k + "played" + t, 0) + 1);
			p.putLong(k + name + t, p.getLong(k + name + t, 0) + 1);
			// A loss resets winstreak to 0.
			long ws = won ? p.getLong(k + "winstreak" + t, 0) + 1 : 0;
			p.putLong(k + "winstreak" + t, ws);
			if (won)
			{
				p.putLong(k + "maxwinstreak" + t, Math.max(ws, p.getLong(k + "maxwinstreak" + t, 0)));
				long h = p.getLong(k + "highscore" + t, 0);
				// Keeps the lowest value passed with a win, with 0 meaning none yet, just as
				// besttime does.
				if (h == 0 || value < h) p.putLong(k + "highscore" + t, value);
				p.putLong(k + "totalscore" + t, p.getLong(k + "totalscore" + t, 0) + value);
			}
			else p.putLong(k + "maxlosestreak" + t, Math.max(-streak, p.getLong(k + "maxlosestreak" + t, 0)));
		}
		p.flush();
	}

	public long getStat(String name, boolean current)
	{
		// With current false, the all-levels slot 0 is read.
		return Gdx.app.getPreferences("stats2").getLong(game + name + (current ? getGameTypeNr() : 0), 0);
	}

	public int getGameTypeNr()
	{
		// A gametype that is not in LEVELS gives 0.
		return LEVELS.indexOf(gametype) + 1;
	}

	public void clearStats()
	{
		// Removes every stat for the current game from all five slots, 0 to 4.
		Preferences p = Gdx.app.getPreferences("stats2");
		for (String n : STATS)
			for (int t = 0; t <= 4; t++) p.remove(game + n + t);
		p.flush();
	}
}
