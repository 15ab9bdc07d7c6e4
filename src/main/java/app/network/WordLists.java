/*
 * Holds fixed pools of words as static arrays: short invented lowercase words, a broad set of
 * capitalized adjectives, a smaller set of upbeat adjectives, and capitalized animal names. The
 * class has no methods and no other state, so choosing, combining or filtering words is left to
 * the code that reads these arrays. The arrays are built once when the class is initialized and
 * are shared by every reader, so a change to an element through any reference is seen everywhere.
 */
package app.network;

/**
 * Every member is static, so the class is only used through its arrays; an instance would carry
 * nothing of its own.
 */
public class WordLists {
    /**
     * Each entry is one short lowercase invented word with no spaces, unlike the capitalized lists
     * below. This field is not final, so the reference itself can be reassigned, and its elements
     * can be overwritten in place like those of every array here. Some words occur more than once,
     * for example "fress", "nund", "glap" and "prash". A pick by uniform random index therefore
     * returns them twice as often as the others. Removing one copy shortens the array and shifts
     * the index of every later word, which matters to any reader that stores indexes.
     */
    public static String[] nonsenseWords = new String[] {
        "troff", "glon", "yomp", "bruss", "jank", "fress", "masp", "smub", "zint", "jeft",
        "vusk", "hipt", "splect", "sunt", "phrist", "dimp", "bosp", "zoft", "yact", "spluff",
        "drid", "criff", "jing", "strod", "vept", "luft", "splob", "fesp", "kemp", "cesk",
        "flact", "thrund", "clud", "nund", "fect", "swug", "ust", "phropt", "ceft", "drast",
        "fleff", "scrim", "omp", "drap", "gleck", "jift", "jund", "chand", "smed", "noct",
        "pron", "snid", "vonk", "trag", "nept", "yuft", "sclack", "plusk", "snaff", "zamp",
        "skob", "glemp", "besp", "fress", "vosk", "frep", "jang", "unt", "joct", "thrag",
        "plig", "hect", "nund", "sphob", "blen", "jisk", "yasp", "bisk", "glaff", "treb",
        "threck", "plash", "thrump", "prash", "glap", "thren", "gaft", "vesk", "yeft",
        "thrun", "thomp", "ont", "sask", "trunt", "blit", "jemp", "phrint", "namp", "glap",
        "prash"
    };
    
    /**
     * final fixes only the reference, and Java arrays stay writable, so an element can still be
     * replaced by index. Entries are single capitalized words that mix flattering and unflattering
     * traits, so a caller that wants only friendly wording should draw from positiveAdjectives.
     * The list runs roughly alphabetically but is not strictly sorted ("American" comes before
     * "Amazing"). A lookup should therefore scan the array instead of relying on a binary search.
     * Many words also appear in positiveAdjectives ("Able", "Caring", "Terrific"), so drawing once
     * from each list can yield the same word twice.
     */
    public static final String[] adjectives = {
        "Able", "Abundant", "Accepting", "Accommodating", "Active", "Addictive", "Adequate",
        "Aggressive", "American", "Amazing", "Amiable", "Amicable", "Amusing", "Antagonistic",
        "Anxious", "Apathetic", "Aquatic", "Arrogant", "Articulate", "Artistic", "Attentive",
        "Attractive", "Authoritative", "Awesome", "Barren", "Benevolent", "Biodegradable",
        "Blase", "Bold", "Bonding", "Boorish", "Bountiful", "Brave", "Brilliant", "Busy",
        "Callow", "Captious", "Caring", "Celestial", "Chaste", "Cheerful", "Churlish", "Civil",
        "Clean", "Clever", "Coastal", "Cold", "Colossal", "Combustible", "Comfortable",
        "Commercial", "Communicative", "Compact", "Competitive", "Compulsive", "Confident",
        "Conflicted", "Congenial", "Conscientious", "Conservative", "Considerate", "Conspicuous",
        "Contemptible", "Contiguous", "Cooperative", "Cordial", "Courageous", "Courteous",
        "Covetous", "Creative", "Critical", "Crucial", "Crude", "Culpable", "Curious", "Current",
        "Curt", "Cynical", "Decent", "Decorous", "Defensive", "Deferential", "Deft", "Delightful",
        "Demeaning", "Demise", "Dependable", "Destructive", "Devious", "Devoted", "Dictatorial",
        "Diligent", "Diminutive", "Diplomatic", "Discreet", "Disdainful", "Dishonorable",
        "Disposable", "Disrespectful", "Distracted", "Docile", "Dynamic", "Earnest", "Earthy",
        "Ecological", "Efficient", "Egotistical", "Electrifying", "Elitist", "Empathetic",
        "Endangered", "Endemic", "Energetic", "Enigmatic", "Enthusiastic", "Esteemed", "Estimable",
        "Ethical", "Euphoric", "Evergreen", "Exclusive", "Expectant", "Explosive", "Exquisite",
        "Extravagant", "Extrovert", "Exuberant", "Fair", "Faithful", "Fallow", "Falseness",
        "Famous", "Fancy", "Ferocious", "Fertile", "Fervent", "Fervid", "Fibrous", "Fierce",
        "Flexible", "Focused", "Forgiving", "Forlorn", "Frailty", "Generous", "Genial", "Genteel",
        "Gentle", "Genuine", "Gifted", "Gigantic", "Glib", "Gloomy", "Good", "Gorgeous", "Gracious",
        "Grand", "Grateful", "Gravity", "Green", "Grouchy", "Guilty", "Gusty", "Happy", "Healing",
        "Heedless", "Helpfulness", "Heroic", "Honest", "Honorable", "Hopeful", "Hostile", "Humane",
        "Humble", "Humorous", "Hygienic", "Hysterical", "Idealistic", "Idolized", "Ignoble",
        "Ignorant", "Impartial", "Impolite", "Improper", "Imprudent", "Impudent", "Indecent",
        "Indecorous", "Indifferent", "Indigenous", "Industrious", "Ingenuous", "Innocent",
        "Innovative", "Insightful", "Insolent", "Inspirational", "Instructive", "Insulting",
        "Intense", "Intolerant", "Introvert", "Intuitive", "Inventive", "Investigative",
        "Irascible", "Irresponsible", "Jocular", "Jolly", "Jovial", "Joyful", "Jubilant", "Just",
        "Juvenile", "Keen", "Kind", "Kindred", "Knowledgeable", "Liberal", "Loving", "Loyal",
        "Magical", "Magnificent", "Malicious", "Mammoth", "Masterful", "Meddling", "Meritorious",
        "Meticulous", "Migratory", "Minuscule", "Miserable", "Mistrustful", "Modest", "Moral",
        "Mysterious", "Naive", "Nascent", "Native", "Natural", "Nature", "Needy", "Nefarious",
        "Negligent", "Nice", "Noble", "Notorious", "Obedient", "Observant", "Open", "Opinionated",
        "Orderly", "Oriented", "Original", "Outrageous", "Outspoken", "Partial", "Passionate",
        "Patient", "Patriotic", "Perceptive", "Personable", "Personal", "Petulant", "Pleasant",
        "Poise", "Polite", "Popular", "Powerful", "Prejudicial", "Preposterous", "Pretentious",
        "Prideful", "Principled", "Pristine", "Prompt", "Proper", "Punctual", "Purposeful",
        "Quaint", "Quarrelsome", "Quick", "Quiet", "Quirky", "Radioactive", "Rancorous", "Rational",
        "Reasonable", "Reckless", "Refined", "Reflective", "Reliant", "Remarkable", "Remorseful",
        "Renewable", "Reproductive", "Repugnant", "Resilient", "Resolute", "Resourceful",
        "Respectful", "Responsible", "Responsive", "Restorative", "Reverent", "Rotting", "Rude",
        "Ruthless", "Sadness", "Safe", "Scornful", "Scrumptious", "Selfish", "Sensible", "Sensitive",
        "Sharing", "Simple", "Sober", "Solar", "Solemn", "Solitary", "Soluble", "Sour", "Spatial",
        "Special", "Splendid", "Staunch", "Stern", "Stunning", "Successful", "Sullen", "Superb",
        "Superior", "Supportive", "Surly", "Suspicious", "Sweet", "Sympathetic", "Tactful",
        "Temperate", "Tenacious", "Terrific", "Testy", "Thoughtful", "Thoughtless", "Tolerant",
        "Towering", "Toxic", "Treacherous", "Tropical", "Trustworthy", "Truthful", "Ultimate",
        "Unethical", "Unique", "United", "Unmannerly", "Unrefined", "Unsavory", "Uplifting",
        "Upright", "Uproot", "Upstanding", "Valiant", "Veracious", "Versatile", "Vicious",
        "Vigilant", "Vigorous", "Villainous", "Virtuous", "Visible", "Vivacious", "Vocal",
        "Volatile", "Volunteering", "Vulnerable", "Warm", "Wary", "Waspish", "Watchful",
        "Welcoming", "Wicked", "Wild", "Willingness", "Winning", "Winsome", "Wise", "Wistful",
        "Witty", "Woeful", "Wonderful", "Worldwide", "Worrier", "Worthwhile", "Worthy", "Yearning",
        "Yielding", "Youthful", "Zany", "Zealot", "Zealous"
    };

    /**
     * Entries are grouped in runs by first letter (A, C, N, then T) and are followed by a mixed
     * tail starting at "Beloved", so the list is not sorted and any ordered lookup must scan. All
     * entries are single capitalized words with no spaces, which lets a caller join one to another
     * word with a separator of its own choosing. Because the list is much shorter than adjectives,
     * a uniform pick from it repeats words sooner. The overlap with adjectives means a word's
     * presence here does not by itself show which list it came from.
     */
    public static final String[] positiveAdjectives = {
        "Able", "Abundant", "Accurate", "Achieving", "Adept", "Affordable", "Adaptable",
        "Amazing", "Ambitious", "Awesome", "Careful", "Caring", "Calm", "Capable", "Certain",
        "Charming", "Cheerful", "Cheery", "Cherished", "Chic", "Civil", "Clean", "Clever",
        "Comfortable", "Cooperative", "Cordial", "Creative", "Cute", "Natural", "Naturalistic",
        "Neat", "New", "Nifty", "Nice", "Notable", "Nourishing", "Novel", "Nurturing", "Tactful",
        "Talented", "Taxing", "Teachable", "Thankful", "Thoughtful", "Thorough", "Thrifty",
        "Thrilled", "Thriving", "Timeless", "Tolerant", "Touching", "Tantalizing", "Tasteful",
        "Terrific", "Tidy", "Toned", "Tranquil", "Tremendous", "Treasured", "Triumphant", "Trusted",
        "Trusting", "Trustworthy", "Truthful", "Beloved", "Dapper", "Dazzling", "Excellent",
        "Expressive", "Faithful", "Flashy", "Forgiving", "Glamorous", "Healing", "Heroic", "Legit",
        "Loving", "Luxurious", "Optimistic", "Peaceful", "Perfect", "Romantic", "Soothing",
        "Stunning", "Valuable", "Wonderful"
    };
    
    public static final String[] animals = {
        "Aardvark", "Aardwolf", "Albatross", "Alligator", "Alpaca", "American Cow", "Amphibian",
        "Anaconda", "Angelfish", "Angelfish", "Anglerfish", "Ant", "Anteater", "Antelope", "Antlion",
        "Ape", "Aphid", "Arctic Fox", "Arctic Wolf", "Armadillo", "Arrow Crab", "Asp", "Ass",
        "Baboon", "Badger", "Bald Eagle", "Bandicoot", "Barnacle", "Barracuda", "Basilisk", "Bass",
        "Bat", "Beaked Whale", "Bear", "Beaver", "Bedbug", "Bee", "Beetle", "Bird", "Bison",
        "Blackbird", "Black Panther", "Blue Bird", "Blue Jay", "Blue Whale", "Boa", "Boar",
        "Bobcat", "Bobolink", "Bonobo", "Booby", "Box Jellyfish", "Bovid", "Bug", "Butterfly",
        "Buzzard", "Camel", "Canid", "Cape Buffalo", "Capybara", "Cardinal", "Caribou", "Carp",
        "Cat", "Catshark", "Caterpillar", "Catfish", "Cattle", "Centipede", "Cephalopod",
        "Chameleon", "Cheetah", "Chickadee", "Chicken", "Chimpanzee", "Chinchilla", "Chipmunk",
        "Cicada", "Clam", "Clownfish", "Cobra", "Cockroach", "Cod", "Condor", "Constrictor",
        "Coral", "Cougar", "Cow", "Coyote", "Coypu", "Crab", "Crane", "Crane Fly", "Crawdad",
        "Crayfish", "Cricket", "Crocodile", "Crow", "Cuckoo", "Damselfly", "Deer", "Dingo",
        "Dinosaur", "Dog", "Dolphin", "Donkey", "Dormouse", "Dove", "Dragonfly", "Dragon",
        "Duck", "Dung Beetle", "Eagle", "Earthworm", "Earwig", "Echidna", "Eel", "Egret",
        "Elephant", "Elephant Seal", "Elk", "Emu", "Ermine", "Falcon", "Ferret", "Finch",
        "Firefly", "Fish", "Flamingo", "Flea", "Fly", "Flyingfish", "Fowl", "Fox", "Frog",
        "Fruit Bat", "Gamefowl", "Galliform", "Gazelle", "Gecko", "Gerbil", "Giant Panda",
        "Giant Squid", "Gibbon", "Gila Monster", "Giraffe", "Goat", "Goldfish", "Goose", "Gopher",
        "Gorilla", "Grasshopper", "Grizzly Bear", "Ground Shark", "Ground Sloth", "Grouse", "Guan",
        "Guanaco", "Guineafowl", "Guinea Pig", "Gull", "Guppy", "Haddock", "Halibut", "Hamster",
        "Hare", "Harrier", "Hawk", "Hedgehog", "Hermit Crab", "Heron", "Herring", "Hippopotamus",
        "Hookworm", "Hornet", "Horse", "Hoverfly", "Hummingbird", "Hyena", "Iguana", "Impala",
        "Insect", "Jackal", "Jaguar", "Jay", "Jellyfish", "Junglefowl", "Jacana", "Kangaroo",
        "Kangaroo Rat", "Kingfisher", "Kite", "Kiwi", "Koala", "Koi", "Komodo Dragon", "Krill",
        "Ladybug", "Lamprey", "Landfowl", "Land Snail", "Lark", "Leech", "Lemming", "Lemur",
        "Leopard", "Leopon", "Limpet", "Lion", "Lizard", "Llama", "Lobster", "Locust", "Loon",
        "Louse", "Lungfish", "Lynx", "Macaw", "Mackerel", "Magpie", "Mammal", "Manatee", "Mandrill",
        "Manta Ray", "Marlin", "Marmoset", "Marmot", "Marsupial", "Marten", "Mastodon", "Meadowlark",
        "Meerkat", "Mink", "Minnow", "Mite", "Mockingbird", "Mole", "Mollusk", "Mongoose", "Monkey",
        "Moose", "Mosquito", "Moth", "Mountain Goat", "Mouse", "Mule", "Muskox", "Narwhal",
        "Needlefish", "Newt", "Nighthawk", "Nightingale", "Numbat", "Ocelot", "Octopus", "Okapi",
        "Olingo", "Opossum", "Orangutan", "Orca", "Oribi", "Ostrich", "Otter", "Owl", "Monkey",
        "Ox", "Panda", "Panther", "Parakeet", "Parrot", "Parrotfish", "Partridge", "Peacock",
        "Peafowl", "Pelican", "Penguin", "Perch", "Pheasant", "Pig", "Pigeon", "Pike", "Pilot Whale",
        "Pinniped", "Piranha", "Planarian", "Platypus", "Polar Bear", "Pony", "Porcupine",
        "Porpoise", "Possum", "Prairie Dog", "Prawn", "Primate", "Ptarmigan", "Puffin", "Puma",
        "Python", "Quail", "Quelea", "Quokka", "Rabbit", "Raccoon", "Rainbow Trout", "Rat",
        "Rattlesnake", "Raven", "Ray", "Ray", "Red Panda", "Reindeer", "Reptile", "Rhinoceros",
        "Right Whale", "Roadrunner", "Rodent", "Rook", "Rooster", "Roundworm", "Cat", "Sailfish",
        "Salamander", "Salmon", "Sawfish", "Scale Insect", "Scallop", "Scorpion", "Seahorse",
        "Sea Lion", "Sea Slug", "Sea Snail", "Shark", "Sheep", "Shrew", "Shrimp", "Silkworm",
        "Silverfish", "Skink", "Skunk", "Sloth", "Slug", "Smelt", "Snail", "Snake", "Snipe",
        "Snow Leopard", "Sole", "Sparrow", "Sperm Whale", "Spider", "Spider Monkey", "Spoonbill",
        "Squid", "Squirrel", "Starfish", "Mole", "Stingray", "Stoat", "Stork", "Sturgeon",
        "Sugar Glider", "Swallow", "Swan", "Swift", "Swordfish", "Swordtail", "Tahr", "Takin",
        "Tapir", "Tarantula", "Tarsier", "Termite", "Tern", "Thrush", "Tick", "Tiger", "Tiger Shark",
        "Tiglon", "Toad", "Tortoise", "Toucan", "Tree Frog", "Trout", "Tuna", "Turkey", "Turtle",
        "Tyrannosaurus", "Usacow", "Vampire Bat", "Vampire Squid", "Vaquita", "Vicu\u00f1a", "Viper",
        "Voalavoanala", "Vole", "Vulture", "Wallaby", "Walrus", "Wasp", "Warbler", "Waterbuck",
        "Water Buffalo", "Weasel", "Whale", "Whippet", "Whitefish", "Wild Boar", "Wildcat",
        "Wildebeest", "Wildfowl", "Wolf", "Wolfie", "Wolverine", "Wombat", "Wood Lemming",
        "Woodchuck", "Woodpecker", "Woolly Hare", "Worm", "Wren", "Xerinae", "Fish", "Yak",
        "Yellow Perch", "Zebra", "Zebra Finch", "Zebra Shark", "Zebu", "Zorilla", "Jird",
        "Zebra Duiker"
    };
}
