/*
 * Parses level definitions from an XML asset into LevelClass objects and caches the list
 * statically, for one language at a time. getLevels decides whether to reuse the cache or rebuild
 * it. loadLevels opens levels_ar.xml for "Arabic" and levels.xml for anything else. It then reads
 * each Level element's Number, Board, Duration and Moves, and turns the children of its Challenges
 * element into question, word-count, score or first-letter objects on that level. Errors are
 * printed and stop the loading early instead of reaching the caller.
 */
package net.ZenriLix.Handlers;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.ZenriLix.Classes.BoardClass;
import net.ZenriLix.Classes.FirstLetterChallengeClass;
import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Classes.QuestionChallengeClass;
import net.ZenriLix.Classes.ScoreChallengeClass;
import net.ZenriLix.Classes.WordsQuantityChallengeClass;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LevelsHandler {
    /**
     * Shared by all callers: it is null until the first load, and after that it holds the list for
     * currentLanguage.
     */
    private static List<LevelClass> levels;
    private static String currentLanguage;

    public static List<LevelClass> getLevels(Context context, String language) {
        // Example: a first call with "English" finds currentLanguage null, takes the second branch
        // and loads. A later call with "Arabic" differs, so it reloads. Another "Arabic" call
        // returns the cached list without reading the asset.
        if (currentLanguage != null && !currentLanguage.equals(language)) {
            loadLevels(context, language);
            currentLanguage = language;
        } else if (levels == null) {
            currentLanguage = language;
            loadLevels(context, language);
        }
        return levels;
    }

    private static void loadLevels(Context context, String language) {
        try {
            // The old list is replaced before anything is read. A load that fails therefore leaves
            // an empty or partial list, not the previous language's levels.
            levels = new ArrayList<>();
            InputStream is;
            if (language.equals("Arabic")) {
                is = context.getResources().getAssets().open("levels_ar.xml");
            } else {
                is = context.getResources().getAssets().open("levels.xml");
            }
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc;
            try {
                doc = documentBuilder.parse(is);
            } finally {
                // The stream is closed whether parsing succeeds or throws, and parse errors still
                // reach the outer catch.
                is.close();
            }
            // Merges adjacent text nodes, so each tag's text content comes back as a single
            // string.
            doc.getDocumentElement().normalize();
            // Console output for debugging only; it has no effect on the result.
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            NodeList nodeList = doc.getElementsByTagName("Level");
            LevelClass levelClass;
            System.out.println("===============================================================");
            for (int itr = 0; itr < nodeList.getLength(); itr++) {
                levelClass = new LevelClass();
                // Each level gets a fresh BoardClass, so Board is never null even when the XML has
                // no Board tag.
                levelClass.Board = new BoardClass();

                Node node = nodeList.item(itr);
                System.out.println("\nNode Name :" + node.getNodeName());
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element levelElement = (Element) node;
                    // getElementsByTagName searches all descendants, so the first Number anywhere
                    // under this Level is used. A missing or empty tag leaves the field at its
                    // LevelClass default.
                    if (levelElement.getElementsByTagName("Number").getLength() > 0)
                        if (!levelElement.getElementsByTagName("Number").item(0).getTextContent().equals("")) {
                            // parseInt throws on text that is not a number, and the outer catch
                            // then ends the whole load. The same applies to Duration and Moves.
                            levelClass.Number = Integer.parseInt(levelElement.getElementsByTagName("Number").item(0).getTextContent());
                        }
                    if (levelElement.getElementsByTagName("Board").getLength() > 0)
                        if (!levelElement.getElementsByTagName("Board").item(0).getTextContent().equals("")) {
                            levelClass.Board.Board = levelElement.getElementsByTagName("Board").item(0).getTextContent();
                        }
                    if (levelElement.getElementsByTagName("Duration").getLength() > 0)
                        if (!levelElement.getElementsByTagName("Duration").item(0).getTextContent().equals("")) {
                            levelClass.Duration = Integer.parseInt(levelElement.getElementsByTagName("Duration").item(0).getTextContent());
                        }
                    if (levelElement.getElementsByTagName("Moves").getLength() > 0)
                        if (!levelElement.getElementsByTagName("Moves").item(0).getTextContent().equals("")) {
                            levelClass.Moves = Integer.parseInt(levelElement.getElementsByTagName("Moves").item(0).getTextContent());
                        }
                    // Each Level needs a Challenges element. Without one, the loop below throws
                    // and loading stops at this level.
                    Element challengesElement = (Element) levelElement.getElementsByTagName("Challenges").item(0);
                    // drop whitespace text nodes between the challenge elements
                    for (int x = 0; x < challengesElement.getChildNodes().getLength(); x++) {
                        if (challengesElement.getChildNodes().item(x).getNodeType() == Node.TEXT_NODE) {
                            challengesElement.removeChild(challengesElement.getChildNodes().item(x));
                        }
                    }
                    // Each challenge type has its own counter, so the n-th challenge of a type
                    // reads the n-th occurrence of that type's tags. Example: for the children
                    // Score, Question, Question, the two Question challenges read Question and
                    // Answer at item(0) and item(1), and the Score challenge reads TargetScore at
                    // item(0).
                    int counterSQ = 0;
                    int counterFC = 0;
                    int counterWQ = 0;
                    int counterSC = 0;
                    for (int x = 0; x < challengesElement.getChildNodes().getLength(); x++) {
                        if (challengesElement.getChildNodes().item(x).getNodeType() != Node.TEXT_NODE) {
                            if (!challengesElement.getElementsByTagName("Type").item(0).getTextContent().equals("")) {
                                // The type is taken by child position x, so the x-th child element
                                // must hold the x-th Type tag in document order.
                                String type = challengesElement.getElementsByTagName("Type").item(x).getTextContent();
                                // Type strings are matched exactly and with case; any other value
                                // adds nothing and advances no counter.
                                if (type.equals("Question")) {
                                    QuestionChallengeClass questionChallengeClass = new QuestionChallengeClass();
                                    if (challengesElement.getElementsByTagName("Question").item(counterSQ).getTextContent() != null)
                                        questionChallengeClass.Question = challengesElement.getElementsByTagName("Question").item(counterSQ).getTextContent();
                                    if (challengesElement.getElementsByTagName("Answer").item(counterSQ).getTextContent() != null)
                                        questionChallengeClass.Answer = challengesElement.getElementsByTagName("Answer").item(counterSQ).getTextContent();
                                    // A list is created only when the first challenge of its type
                                    // appears, so a level with no challenge of that type keeps
                                    // null here.
                                    if (levelClass.QuestionChallengesClasses == null) {
                                        levelClass.QuestionChallengesClasses = new ArrayList<>();
                                        levelClass.QuestionChallengesClasses.add(questionChallengeClass);
                                    } else {
                                        levelClass.QuestionChallengesClasses.add(questionChallengeClass);
                                    }
                                    counterSQ++;
                                } else if (type.equals("Words")) {
                                    WordsQuantityChallengeClass wordsQuantityChallengeClass = new WordsQuantityChallengeClass();
                                    if (challengesElement.getElementsByTagName("WordLength").item(counterWQ).getTextContent() != null)
                                        wordsQuantityChallengeClass.WordLength = Integer.parseInt(challengesElement.getElementsByTagName("WordLength").item(counterWQ).getTextContent());
                                    if (challengesElement.getElementsByTagName("WordsQuantity").item(0).getTextContent() != null)
                                        wordsQuantityChallengeClass.Quantity = Integer.parseInt(challengesElement.getElementsByTagName("WordsQuantity").item(counterWQ).getTextContent());
                                    if (levelClass.WordsQuantityChallengeClasses == null) {
                                        levelClass.WordsQuantityChallengeClasses = new ArrayList<>();
                                        levelClass.WordsQuantityChallengeClasses.add(wordsQuantityChallengeClass);
                                    } else {
                                        levelClass.WordsQuantityChallengeClasses.add(wordsQuantityChallengeClass);
                                    }
                                    counterWQ++;
                                } else if (type.equals("Score")) {
                                    ScoreChallengeClass scoreChallengeClass = new ScoreChallengeClass();
                                    if (challengesElement.getElementsByTagName("TargetScore").item(counterSC).getTextContent() != null)
                                        scoreChallengeClass.TargetScore = Integer.parseInt(challengesElement.getElementsByTagName("TargetScore").item(counterSC).getTextContent());
                                    // A level keeps only one score challenge, so a later Score
                                    // entry overwrites an earlier one. counterSC still advances,
                                    // so the later entry reads the next TargetScore.
                                    levelClass.ScoreChallengeClass = scoreChallengeClass;
                                    counterSC++;
                                } else if (type.equals("FirstLetter")) {
                                    FirstLetterChallengeClass firstLetterChallengeClass = new FirstLetterChallengeClass();
                                    if (challengesElement.getElementsByTagName("Letter").item(counterFC).getTextContent() != null)
                                        firstLetterChallengeClass.Letter = challengesElement.getElementsByTagName("Letter").item(counterFC).getTextContent();
                                    if (challengesElement.getElementsByTagName("Quantity").item(counterFC).getTextContent() != null)
                                        firstLetterChallengeClass.Quantity = Integer.parseInt(challengesElement.getElementsByTagName("Quantity").item(counterFC).getTextContent());
                                    if (levelClass.FirstLetterChallengeClasses == null) {
                                        levelClass.FirstLetterChallengeClasses = new ArrayList<>();
                                        levelClass.FirstLetterChallengeClasses.add(firstLetterChallengeClass);
                                    } else {
                                        levelClass.FirstLetterChallengeClasses.add(firstLetterChallengeClass);
                                    }
                                    counterFC++;
                                }
                            }
                        }
                    }
                    // Levels are added in document order.
                    levels.add(levelClass);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so getLevels returns whatever levels were
            // parsed before the failure.
            e.printStackTrace();
        }
    }
}
