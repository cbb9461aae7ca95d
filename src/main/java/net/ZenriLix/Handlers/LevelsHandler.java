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

/**
 * Parses the level XML for a language and caches the result statically until a different language
 * is requested.
 */
public class LevelsHandler {
    private static List<LevelClass> levels;
    private static String currentLanguage;

    public static List<LevelClass> getLevels(Context context, String language) {
        // A language change reloads the list; the same language returns the cached list without
        // parsing again.
        if (currentLanguage != null && !currentLanguage.equals(language)) {
            loadLevels(context, language);
            currentLanguage = language;
        } else if (levels == null) {
            currentLanguage = language;
            loadLevels(context, language);
        }
        return levels;
    }

    /**
     * Any parse or read error is only logged, leaving levels with whatever was added before the
     * failure, possibly empty.
     */
    private static void loadLevels(Context context, String language) {
        try {
            // A new list is made before opening the file, so even a missing asset leaves levels
            // non-null and getLevels will not retry for that language.
            levels = new ArrayList<>();
            InputStream is;
            // Every language other than Arabic, including an empty one, reads levels.xml.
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
                is.close();
            }
            doc.getDocumentElement().normalize();
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            // Only Level elements are read; a Level node that is not an element is skipped without
            // adding an entry.
            NodeList nodeList = doc.getElementsByTagName("Level");
            LevelClass levelClass;
            System.out.println("===============================================================");
            for (int itr = 0; itr < nodeList.getLength(); itr++) {
                levelClass = new LevelClass();
                levelClass.Board = new BoardClass();

                Node node = nodeList.item(itr);
                System.out.println("\nNode Name :" + node.getNodeName());
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) node;
                    // Each field is set only when its tag exists and has text, so missing fields
                    // keep LevelClass defaults; non-numeric text throws and stops parsing.
                    if (eElement.getElementsByTagName("Number").getLength() > 0)
                        if (!eElement.getElementsByTagName("Number").item(0).getTextContent().equals("")) {
                            levelClass.Number = Integer.parseInt(eElement.getElementsByTagName("Number").item(0).getTextContent());
                        }
                    if (eElement.getElementsByTagName("Board").getLength() > 0)
                        if (!eElement.getElementsByTagName("Board").item(0).getTextContent().equals("")) {
                            levelClass.Board.Board = eElement.getElementsByTagName("Board").item(0).getTextContent();
                        }
                    if (eElement.getElementsByTagName("Duration").getLength() > 0)
                        if (!eElement.getElementsByTagName("Duration").item(0).getTextContent().equals("")) {
                            levelClass.Duration = Integer.parseInt(eElement.getElementsByTagName("Duration").item(0).getTextContent());
                        }
                    if (eElement.getElementsByTagName("Moves").getLength() > 0)
                        if (!eElement.getElementsByTagName("Moves").item(0).getTextContent().equals("")) {
                            levelClass.Moves = Integer.parseInt(eElement.getElementsByTagName("Moves").item(0).getTextContent());
                        }
                    // The first Challenges element of the level; a level without one throws and
                    // stops parsing of all later levels.
                    Element e = (Element) eElement.getElementsByTagName("Challenges").item(0);
                    // drop whitespace text nodes between the challenge elements
                    for (int x = 0; x < e.getChildNodes().getLength(); x++) {
                        // Removing a node shifts later nodes down one index, so with x still
                        // advancing, a text node directly after a removed one stays in place.
                        if (e.getChildNodes().item(x).getNodeType() == Node.TEXT_NODE) {
                            e.removeChild(e.getChildNodes().item(x));
                        }
                    }
                    // Each challenge kind keeps its own counter because getElementsByTagName
                    // returns the kind's tags across all Challenges children in document order;
                    // the nth Question challenge pairs with the nth Question and Answer tag.
                    int counterSQ = 0;
                    int counterFC = 0;
                    int counterWQ = 0;
                    int counterSC = 0;
                    for (int x = 0; x < e.getChildNodes().getLength(); x++) {
                        if (e.getChildNodes().item(x).getNodeType() != Node.TEXT_NODE) {
                            if (!e.getElementsByTagName("Type").item(0).getTextContent().equals("")) {
                                // Type is taken by child position x, so it lines up only when
                                // every challenge child holds exactly one Type and no text nodes
                                // remain between them.
                                String type = e.getElementsByTagName("Type").item(x).getTextContent();
                                if (type.equals("Question")) {
                                    QuestionChallengeClass questionChallengeClass = new QuestionChallengeClass();
                                    if (e.getElementsByTagName("Question").item(counterSQ).getTextContent() != null)
                                        questionChallengeClass.Question = e.getElementsByTagName("Question").item(counterSQ).getTextContent();
                                    if (e.getElementsByTagName("Answer").item(counterSQ).getTextContent() != null)
                                        questionChallengeClass.Answer = e.getElementsByTagName("Answer").item(counterSQ).getTextContent();
                                    if (levelClass.QuestionChallengesClasses == null) {
                                        levelClass.QuestionChallengesClasses = new ArrayList<>();
                                        levelClass.QuestionChallengesClasses.add(questionChallengeClass);
                                    } else {
                                        levelClass.QuestionChallengesClasses.add(questionChallengeClass);
                                    }
                                    counterSQ++;
                                } else if (type.equals("Words")) {
                                    WordsQuantityChallengeClass wordsQuantityChallengeClass = new WordsQuantityChallengeClass();
                                    if (e.getElementsByTagName("WordLength").item(counterWQ).getTextContent() != null)
                                        wordsQuantityChallengeClass.WordLength = Integer.parseInt(e.getElementsByTagName("WordLength").item(counterWQ).getTextContent());
                                    if (e.getElementsByTagName("WordsQuantity").item(0).getTextContent() != null)
                                        wordsQuantityChallengeClass.Quantity = Integer.parseInt(e.getElementsByTagName("WordsQuantity").item(counterWQ).getTextContent());
                                    if (levelClass.WordsQuantityChallengeClasses == null) {
                                        levelClass.WordsQuantityChallengeClasses = new ArrayList<>();
                                        levelClass.WordsQuantityChallengeClasses.add(wordsQuantityChallengeClass);
                                    } else {
                                        levelClass.WordsQuantityChallengeClasses.add(wordsQuantityChallengeClass);
                                    }
                                    counterWQ++;
                                } else if (type.equals("Score")) {
                                    ScoreChallengeClass scoreChallengeClass = new ScoreChallengeClass();
                                    if (e.getElementsByTagName("TargetScore").item(counterSC).getTextContent() != null)
                                        scoreChallengeClass.TargetScore = Integer.parseInt(e.getElementsByTagName("TargetScore").item(counterSC).getTextContent());
                                    // A level keeps one score challenge; a later Score entry
                                    // replaces the earlier one.
                                    if (levelClass.ScoreChallengeClass == null) {
                                        levelClass.ScoreChallengeClass = new ScoreChallengeClass();
                                        levelClass.ScoreChallengeClass = scoreChallengeClass;
                                    } else {
                                        levelClass.ScoreChallengeClass = scoreChallengeClass;
                                    }
                                    counterSC++;
                                } else if (type.equals("FirstLetter")) {
                                    FirstLetterChallengeClass firstLetterChallengeClass = new FirstLetterChallengeClass();
                                    if (e.getElementsByTagName("Letter").item(counterFC).getTextContent() != null)
                                        firstLetterChallengeClass.Letter = e.getElementsByTagName("Letter").item(counterFC).getTextContent();
                                    if (e.getElementsByTagName("Quantity").item(counterFC).getTextContent() != null)
                                        firstLetterChallengeClass.Quantity = Integer.parseInt(e.getElementsByTagName("Quantity").item(counterFC).getTextContent());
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
                    // Levels are added in document order, not sorted by Number.
                    levels.add(levelClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
